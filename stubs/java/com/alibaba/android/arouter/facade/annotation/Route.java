// Stand-in for the ARouter annotation of the same name, kept at run time so that the ARouter
// stand-in can find the activity of a path.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    /** The path that opens the annotated activity, e.g. "/app/login". */
    String path();
}
