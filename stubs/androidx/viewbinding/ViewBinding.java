// Small working replacement of androidx.viewbinding (androidx.databinding:viewbinding is not
// served): the interface that generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
	View getRoot();
}
