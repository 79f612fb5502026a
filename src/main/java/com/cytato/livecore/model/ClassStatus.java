/*
 * Lists the four stages a class can be in, from preparation to expiry.
 */
package com.cytato.livecore.model;

public enum ClassStatus {
    CLASS_PREPARE,
    CLASS_ONGOING,
    CLASS_OVER,
    CLASS_EXPIRE
}
