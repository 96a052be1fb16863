package com.obnotec.comaxinviocesscanning.objects;

/**
 * A chosen entry the cache keeps across restarts.
 */
public class Combo {
}
