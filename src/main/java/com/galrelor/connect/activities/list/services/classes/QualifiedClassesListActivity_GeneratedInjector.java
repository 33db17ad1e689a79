/*
 * Declares the Hilt entry point, installed in the activity component, that injects dependencies
 * into QualifiedClassesListActivity.
 */
package com.galrelor.connect.activities.list.services.classes;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = QualifiedClassesListActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface QualifiedClassesListActivity_GeneratedInjector {
  /**
   * Injects the given activity's fields from the activity component.
   */
  void injectQualifiedClassesListActivity(QualifiedClassesListActivity qualifiedClassesListActivity);
}
