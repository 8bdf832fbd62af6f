/*
 * Declares an empty final class with no members of its own.
 */
package com.talratra.print.label.mvp.repository;

public final class TypeFaceFontRepository$$ExternalSyntheticBackport0 {}
