package com.raltafen.hubble.dataquality.exception;

/**
 * 规则不存在. Checked: methods that throw it declare it.
 */
public class RuleNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public RuleNotFoundException(String message) {
        super(message);
    }
}
