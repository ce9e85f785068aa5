package com.fr.privilege.authentication;

/** Who a request acts as. */
public interface Authentication {
}
