/*
 * Interface through which Hilt injects the dependencies of a ConnectApp instance.
 */
package com.galrelor;

public interface ConnectApp_GeneratedInjector {
  void injectConnectApp(ConnectApp connectApp);
}
