package com.raltafen.hubble.dataquality.exception;

/**
 * 规则jar包不存在. Checked: methods that throw it declare it.
 */
public class JarNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public JarNotFoundException(String message) {
        super(message);
    }
}
