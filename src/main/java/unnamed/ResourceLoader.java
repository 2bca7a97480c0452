package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Loads the app's layouts and drawables by resource name (null when there is none).
 */
public final class ResourceLoader {
	private ResourceLoader() {
	}

	public static View inflateLayout(Context context, String name, ViewGroup root) {
		int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
		return id == 0 ? null : LayoutInflater.from(context).inflate(id, root);
	}

	/** A nine-patch is named with its ".9", as its file is. */
	public static Drawable getDrawable(Context context, String name) {
		if (name.endsWith(".9")) {
			name = name.substring(0, name.length() - 2);
		}
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return id == 0 ? null : context.getResources().getDrawable(id);
	}
}
