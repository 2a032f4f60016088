package android.support.v4.view;

import android.view.View;

/**
 * Listens to a view's animation: a is called when it starts, b when it ends and c when it is
 * cancelled.
 */
public interface am
{
	void a(View view);
	void b(View view);
	void c(View view);
}
