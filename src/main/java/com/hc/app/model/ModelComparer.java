/*
 * Empty class with no fields or methods.
 */
package com.hc.app.model;

public class ModelComparer {
}
