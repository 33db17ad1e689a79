package com.galrelor.connect.activities.list.services.classes;

import com.galrelor.connect.activities.custom.MBCompatActivity;

/**
 * Base of the class list screens reached from a staff or filter menu.
 */
public abstract class MenuFilterActivity extends MBCompatActivity {
}
