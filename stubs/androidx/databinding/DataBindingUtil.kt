// Stands in for androidx.databinding's DataBindingUtil (databinding-runtime is not served by Maven Central).
package androidx.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

object DataBindingUtil {
    /** The binding of type T over root, made by T's static bind(View) (the binding-class convention). */
    inline fun <reified T : ViewBinding> bind(root: View): T? =
        T::class.java.getMethod("bind", View::class.java).invoke(null, root) as T?
}
