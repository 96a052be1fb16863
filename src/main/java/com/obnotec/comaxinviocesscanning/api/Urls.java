/*
 * Groups three base web-service addresses, each a plain HTTP root ending in a slash, in a
 * package-private class.
 */
package com.obnotec.comaxinviocesscanning.api;

class Urls {
    public static final String BASE_URL_MOLDOVA = "http://ws-md.example/";
    public static final String BASE_URL_RAMI_LEVI = "http://ws-branch.example/";
    public static final String BASE_URL_ISRAEL = "http://ws-il.example/";
}
