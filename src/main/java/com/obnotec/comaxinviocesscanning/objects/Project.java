package com.obnotec.comaxinviocesscanning.objects;

/**
 * The project a request may be made for.
 */
public class Project {
}
