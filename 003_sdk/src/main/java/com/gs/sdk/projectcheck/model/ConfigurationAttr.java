/*
 * Declares an empty model class with no fields or methods.
 */
package com.gs.sdk.projectcheck.model;

public class ConfigurationAttr {
}
