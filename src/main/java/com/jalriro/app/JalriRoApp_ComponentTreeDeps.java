/*
 * Holds an empty final class with no fields, methods or behavior.
 */
package com.jalriro.app;

public final class JalriRoApp_ComponentTreeDeps {
}
