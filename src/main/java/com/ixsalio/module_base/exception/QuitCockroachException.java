/*
 * Unchecked exception carrying only a message, which is passed straight to RuntimeException.
 */
package com.ixsalio.module_base.exception;

public class QuitCockroachException extends RuntimeException {

    public QuitCockroachException(String message) {
        super(message);
    }
}
