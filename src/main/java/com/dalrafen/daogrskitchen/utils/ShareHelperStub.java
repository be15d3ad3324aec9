/*
 * Declares a public class with no fields or methods.
 */
package com.dalrafen.daogrskitchen.utils;

public class ShareHelperStub {
}
