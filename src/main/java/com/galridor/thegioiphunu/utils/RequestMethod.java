/*
 * Lists the four HTTP verbs that HttpConnectionUtils builds requests for.
 */
package com.galridor.thegioiphunu.utils;

public enum RequestMethod {
    GET, POST, PUT, DELETE
};
