/*
 * Lets one call chain animate a view on any API level: each call on a ViewPropertyAnimatorCompat
 * looks up its view and passes it, with itself, to the implementation picked once by SDK level in
 * the static block. From ICS up, calls go to the view's own property animator through
 * ViewPropertyAnimatorCompatICS. On ICS, a wrapping MyVpaListener runs the pending start and end
 * runnables and forwards to the listener kept in the view's tag. Below ICS, start and alpha post a
 * Starter, which fires the start runnable, the listener's start and end, and the end runnable in
 * one pass from the view's message queue.
 */
package android.support.v4.view;

import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Holds a weak reference to a view and forwards each call to one implementation shared by all
 * instances. Calls do nothing once the view has been collected.
 */
public final class ViewPropertyAnimatorCompat
{
	interface ViewPropertyAnimatorCompatImpl
	{
		void start(ViewPropertyAnimatorCompat vpa, View view);
		void alpha(ViewPropertyAnimatorCompat vpa, View view, float value);
		void setListener(ViewPropertyAnimatorCompat vpa, View view, ViewPropertyAnimatorListener listener);
	}
	
	static class BaseViewPropertyAnimatorCompatImpl implements ViewPropertyAnimatorCompatImpl
	{
		/**
		 * At most one Starter is kept per view, and the keys are weak, so an entry goes away with
		 * its view. The map is created on the first post.
		 */
		WeakHashMap<View, Runnable> starterMap = null;
		
		class Starter implements Runnable
		{
			/**
			 * Weak so that a Starter which is posted but not yet run does not keep the view alive;
			 * run() skips a collected view.
			 */
			WeakReference<View> viewRef;
			/**
			 * Set only when the Starter is built, so a Starter reused from starterMap fires the
			 * runnables of the compat it was first built for.
			 */
			ViewPropertyAnimatorCompat vpa;

			private Starter(ViewPropertyAnimatorCompat vpa, View view)
			{
				super();
				viewRef = new WeakReference<View>(view);
				this.vpa = vpa;
			}

			@Override
			public void run()
			{
				View view = viewRef.get();
				if (view != null)
				{
					BaseViewPropertyAnimatorCompatImpl.this.startAnimation(vpa, view);
				}
			}
		}
		
		private void startAnimation(ViewPropertyAnimatorCompat vpa, View view)
		{
			Object tag = view.getTag(2113929216);
			ViewPropertyAnimatorListener listener = null;
			if (tag instanceof ViewPropertyAnimatorListener)
			{
				listener = (ViewPropertyAnimatorListener) tag;
			}
			// Both runnables are read and cleared before either runs, so each fires at most once
			// even if startAnimation runs again.
			Runnable startRunnable = vpa.startAction;
			Runnable endRunnable = vpa.endAction;
			vpa.startAction = null;
			vpa.endAction = null;
			if (startRunnable != null)
			{
				startRunnable.run();
			}
			if (listener != null)
			{
				// No animation runs on this path, so start and end are reported back to back and
				// cancel is never called.
				listener.onAnimationStart(view);
				listener.onAnimationEnd(view);
			}
			if (endRunnable != null)
			{
				endRunnable.run();
			}
			// Removing the entry makes the next postStartMessage() build a fresh Starter bound to
			// the current ViewPropertyAnimatorCompat.
			if (starterMap != null)
			{
				starterMap.remove(view);
			}
		}
		
		private void postStartMessage(ViewPropertyAnimatorCompat vpa, View view)
		{
			Runnable runnable = null;
			if (starterMap != null)
			{
				runnable = starterMap.get(view);
			}
			if (runnable == null)
			{
				runnable = new Starter(vpa, view);
				if (starterMap == null)
				{
					starterMap = new WeakHashMap<View, Runnable>();
				}
				starterMap.put(view, runnable);
			}
			// Removing first keeps only one pending copy: two start() calls before the queue runs
			// give one run, not two.
			view.removeCallbacks(runnable);
			view.post(runnable);
		}
		
		@Override
		public void start(ViewPropertyAnimatorCompat vpa, View view)
		{
			postStartMessage(vpa, view);
		}

		@Override
		public void alpha(ViewPropertyAnimatorCompat vpa, View view, float value)
		{
			postStartMessage(vpa, view);
		}

		@Override
		public void setListener(ViewPropertyAnimatorCompat vpa, View view, ViewPropertyAnimatorListener listener)
		{
			// The listener is kept in the view's tag under the same key that startAnimation() reads
			// back.
			view.setTag(2113929216, listener);
		}
	}
	
	static class ICSViewPropertyAnimatorCompatImpl extends BaseViewPropertyAnimatorCompatImpl
	{
		WeakHashMap<View, Integer> layerMap = null;
		
		@Override
		public void start(ViewPropertyAnimatorCompat vpa, View view)
		{
			ViewPropertyAnimatorCompatICS.start(view);
		}
		
		@Override
		public void alpha(ViewPropertyAnimatorCompat vpa, View view, float value)
		{
			ViewPropertyAnimatorCompatICS.alpha(view, value);
		}
		
		@Override
		public void setListener(ViewPropertyAnimatorCompat vpa, View view, ViewPropertyAnimatorListener listener)
		{
			// The animator gets MyVpaListener, which reads the tag on each event, so events reach
			// whatever listener the tag holds at that moment.
			view.setTag(2113929216, listener);
			ViewPropertyAnimatorCompatICS.setListener(view, new MyVpaListener(vpa));
		}
		
		static class MyVpaListener implements ViewPropertyAnimatorListener
		{
			ViewPropertyAnimatorCompat vpa;
			/**
			 * True once the end work has run for the current start; it is checked only below SDK
			 * 16.
			 */
			boolean animEndCalled;

			MyVpaListener(ViewPropertyAnimatorCompat vpa)
			{
				this.vpa = vpa;
			}
			
			@Override
			public void onAnimationStart(View view)
			{
				animEndCalled = false;
				// An oldLayerType of -1 means there is no layer to manage. At 0 or above, the view
				// gets a hardware layer for the run, and onAnimationEnd restores the saved type.
				if (vpa.oldLayerType >= 0)
				{
					ViewCompat.setLayerType(view, View.LAYER_TYPE_HARDWARE, null);
				}
				if (vpa.startAction != null)
				{
					Runnable runnable = vpa.startAction;
					vpa.startAction = null;
					runnable.run();
				}
				Object tag = view.getTag(2113929216);
				ViewPropertyAnimatorListener listener = tag instanceof ViewPropertyAnimatorListener ? (ViewPropertyAnimatorListener) tag : null;
				if (listener != null)
				{
					listener.onAnimationStart(view);
				}
			}

			@Override
			public void onAnimationEnd(View view)
			{
				if (vpa.oldLayerType >= 0)
				{
					ViewCompat.setLayerType(view, vpa.oldLayerType, null);
					// Reset to -1 so that a second end callback does not restore the layer again.
					vpa.oldLayerType = -1;
				}
				// Below SDK 16 the end work runs once per start. animEndCalled is set true here and
				// cleared again in onAnimationStart.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN || !animEndCalled)
				{
					if (vpa.endAction != null)
					{
						Runnable runnable = vpa.endAction;
						vpa.endAction = null;
						runnable.run();
					}
					Object tag = view.getTag(2113929216);
					ViewPropertyAnimatorListener listener = tag instanceof ViewPropertyAnimatorListener ? (ViewPropertyAnimatorListener) tag : null;
					if (listener != null)
					{
						listener.onAnimationEnd(view);
					}
					animEndCalled = true;
				}
			}

			@Override
			public void onAnimationCancel(View view)
			{
				// Cancel only forwards, and leaves the layer and the end runnable to
				// onAnimationEnd.
				Object tag = view.getTag(2113929216);
				ViewPropertyAnimatorListener listener = tag instanceof ViewPropertyAnimatorListener ? (ViewPropertyAnimatorListener) tag : null;
				if (listener != null)
				{
					listener.onAnimationCancel(view);
				}
			}
		}
	}
	
	static class JBViewPropertyAnimatorCompatImpl extends ICSViewPropertyAnimatorCompatImpl
	{
		JBViewPropertyAnimatorCompatImpl()
		{
			super();
		}

		@Override
		public void setListener(ViewPropertyAnimatorCompat vpa, View view, ViewPropertyAnimatorListener listener)
		{
			// The caller's listener goes straight to the animator with no tag or wrapper, so these
			// events do not touch startAction, endAction or oldLayerType.
			ViewPropertyAnimatorCompatJB.setListener(view, listener);
		}
	}
	
	static class JBMr2ViewPropertyAnimatorCompatImpl extends JBViewPropertyAnimatorCompatImpl
	{
		JBMr2ViewPropertyAnimatorCompatImpl()
		{
			super();
		}
	}
	
	static class KitKatViewPropertyAnimatorCompatImpl extends JBMr2ViewPropertyAnimatorCompatImpl
	{
		KitKatViewPropertyAnimatorCompatImpl()
		{
			super();
		}
	}
	
	static class LollipopViewPropertyAnimatorCompatImpl extends KitKatViewPropertyAnimatorCompatImpl
	{
		LollipopViewPropertyAnimatorCompatImpl()
		{
			super();
		}
	}
	
	/**
	 * Set once per process and shared by all instances, so the state of one animation lives in the
	 * ViewPropertyAnimatorCompat or in the view's tag.
	 */
	static ViewPropertyAnimatorCompatImpl IMPL;
	
	/**
	 * Checks run from the highest level down, so each device gets the most derived class it
	 * supports. Below 14 the posting fallback BaseViewPropertyAnimatorCompatImpl is used.
	 */
	static 
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			IMPL = new LollipopViewPropertyAnimatorCompatImpl();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			IMPL = new KitKatViewPropertyAnimatorCompatImpl();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			IMPL = new JBMr2ViewPropertyAnimatorCompatImpl();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			IMPL = new JBViewPropertyAnimatorCompatImpl();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			IMPL = new ICSViewPropertyAnimatorCompatImpl();
		}
		else
		{
			IMPL = new BaseViewPropertyAnimatorCompatImpl();
		}
	}
	
	private WeakReference<View> viewRef;
	private Runnable startAction = null;
	private Runnable endAction = null;
	/**
	 * -1 means no layer type is saved; onAnimationEnd restores a value of 0 or above and then
	 * resets it.
	 */
	private int oldLayerType = -1;
	
	ViewPropertyAnimatorCompat(View view)
	{
		super();
		viewRef = new WeakReference<View>(view);
	}
	
	public ViewPropertyAnimatorCompat alpha(float value)
	{
		View view = viewRef.get();
		if (view != null)
		{
			IMPL.alpha(this, view, value);
		}
		// Returned even when the view is gone, so a chained call such as alpha(0f).start() does
		// not break.
		return this;
	}
	
	public void start()
	{
		View view = viewRef.get();
		if (view != null)
		{
			IMPL.start(this, view);
		}
	}
	
	public ViewPropertyAnimatorCompat setListener(ViewPropertyAnimatorListener listener)
	{
		View view = viewRef.get();
		if (view != null)
		{
			IMPL.setListener(this, view, listener);
		}
		return this;
	}
}
