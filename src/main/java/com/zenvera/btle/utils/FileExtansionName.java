package com.zenvera.btle.utils;

/**
 * define for file extension names
 */
public interface FileExtansionName {

    //FILE info
    public final static String GIF = "gif";
    public final static String JPG = "jpg";
    public final static String PNG = "png";

}
