/*
 * Holds one account constant: a default id of 0.
 */
package app.module.api;

/**
 * Account 中存在的各种常量值
 */
public class AccountDefaults {
    public final static int DEFAULT_ID = 0;
}
