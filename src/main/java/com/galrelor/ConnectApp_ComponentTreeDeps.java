/*
 * Empty, final marker class that sits next to ConnectApp in the package.
 */
package com.galrelor;

public final class ConnectApp_ComponentTreeDeps {
}
