package com.galrelor.framework.interfaces;

/**
 * If a dialog is supposed to be shown only for certain screens, this interface
 * should be implemented by the desired host activity of the dialog
 */
public interface InAppMessageDisplayer {
}
