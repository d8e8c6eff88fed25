package com.dratano.themes.store.api.v1;

/**
 * The signed-in user as the store server knows it. No caller reads a member yet.
 */
public class UserInfo {
}
