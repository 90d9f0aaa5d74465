/*
 * Serializable base type that every response class named by RequestInterface must extend.
 */
package com.plugin.frameworklib.response;

import java.io.Serializable;

public abstract class AbstactResponse implements Serializable {
    private static final long serialVersionUID = 1L;
}
