/*
 * Stand-in for the host app's plug-in framework (not served anywhere): marks a plug-in's service
 * interface with the class that Framework.findService builds for it.
 */
package com.elrotec.framework.foundation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExposedService {
    /**
     * Fully qualified name of the implementing class.
     */
    String impl();
}
