package android.support.v4.view;

import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Holds a weak reference to a view and forwards each call to one g implementation shared by all
 * instances. Calls do nothing once the view has been collected.
 */
public final class aj
{
	interface g
	{
		void a(aj vp, View view);
		void a(aj vp, View view, float f);
		void a(aj vp, View view, am vqVar);
	}
	
	static class a implements g
	{
		WeakHashMap<View, Runnable> a_4 = null;
		
		class a_2 implements Runnable
		{
			WeakReference<View> a_4;
			aj b;

			private a_2(aj vp, View view)
			{
				super();
				a_4 = new WeakReference<View>(view);
				b = vp;
			}

			@Override
			public void run()
			{
				View view = a_4.get();
				if (view != null)
				{
					a.this.b(b, view);
				}
			}
		}
		
		private void b(aj vp, View view)
		{
			Object tag = view.getTag(2113929216);
			am listener = null;
			if (tag instanceof am)
			{
				listener = (am) tag;
			}
			// Both runnables are cleared before either runs. Each then runs at most once, even if
			// one of them calls back into this object.
			Runnable startRunnable = vp.c;
			Runnable endRunnable = vp.d;
			vp.c = null;
			vp.d = null;
			if (startRunnable != null)
			{
				startRunnable.run();
			}
			if (listener != null)
			{
				listener.a(view);
				listener.b(view);
			}
			if (endRunnable != null)
			{
				endRunnable.run();
			}
			// Removing the entry makes the next c() build a fresh a_2 bound to the current aj.
			if (a_4 != null)
			{
				a_4.remove(view);
			}
		}
		
		private void c(aj vp, View view)
		{
			Runnable runnable = null;
			if (a_4 != null)
			{
				runnable = a_4.get(view);
			}
			if (runnable == null)
			{
				runnable = new a_2(vp, view);
				if (a_4 == null)
				{
					a_4 = new WeakHashMap<View, Runnable>();
				}
				a_4.put(view, runnable);
			}
			// Removing before posting keeps at most one pending run per view, so repeated calls
			// before the next frame collapse into one.
			view.removeCallbacks(runnable);
			view.post(runnable);
		}
		
		@Override
		public void a(aj vp, View view)
		{
			c(vp, view);
		}

		@Override
		public void a(aj vp, View view, float f)
		{
			c(vp, view);
		}

		@Override
		public void a(aj vp, View view, am listener)
		{
			// The listener is kept in the view's tag under the same key that b() reads back.
			view.setTag(2113929216, listener);
		}
	}
	
	static class b extends aj.a
	{
		WeakHashMap<View, Integer> b = null;
		
		@Override
		public void a(aj vp, View view)
		{
			ak.a(view);
		}
		
		@Override
		public void a(aj vp, View view, float f)
		{
			ak.a(view, f);
		}
		
		@Override
		public void a(aj vp, View view, am listener)
		{
			view.setTag(2113929216, listener);
			ak.a(view, new a(vp));
		}
		
		static class a implements am
		{
			aj a;
			boolean b;

			a(aj vp)
			{
				a = vp;
			}
			
			@Override
			public void a(View view)
			{
				b = false;
				if (a.e >= 0)
				{
					w.a(view, 2, null);
				}
				if (a.c != null)
				{
					Runnable runnable = a.c;
					a.c = null;
					runnable.run();
				}
				Object tag = view.getTag(2113929216);
				am listener = tag instanceof am ? (am) tag : null;
				if (listener != null)
				{
					listener.a(view);
				}
			}

			@Override
			public void b(View view)
			{
				if (a.e >= 0)
				{
					w.a(view, a.e, null);
					a.e = -1;
				}
				// Below SDK 16 the end work runs once per start. b is set true here and cleared
				// again in a(View).
				if (Build.VERSION.SDK_INT >= 16 || !b)
				{
					if (a.d != null)
					{
						Runnable runnable = a.d;
						a.d = null;
						runnable.run();
					}
					Object tag = view.getTag(2113929216);
					am listener = tag instanceof am ? (am) tag : null;
					if (listener != null)
					{
						listener.b(view);
					}
					b = true;
				}
			}

			@Override
			public void c(View view)
			{
				Object tag = view.getTag(2113929216);
				am listener = tag instanceof am ? (am) tag : null;
				if (listener != null)
				{
					listener.c(view);
				}
			}
		}
	}
	
	static class d extends b
	{
		d()
		{
			super();
		}

		@Override
		public void a(aj vp, View view, am listener)
		{
			al.a(view, listener);
		}
	}
	
	static class c extends d
	{
		c()
		{
			super();
		}
	}
	
	static class e extends c
	{
		e()
		{
			super();
		}
	}
	
	static class f extends e
	{
		f()
		{
			super();
		}
	}
	
	static g a_4;
	
	/**
	 * Checks run from the highest level down, so each device gets the most derived class it
	 * supports. Below 14 the posting fallback a is used.
	 */
	static 
	{
		if (Build.VERSION.SDK_INT >= 21)
		{
			a_4 = new f();
		}
		else if (Build.VERSION.SDK_INT >= 19)
		{
			a_4 = new e();
		}
		else if (Build.VERSION.SDK_INT >= 18)
		{
			a_4 = new c();
		}
		else if (Build.VERSION.SDK_INT >= 16)
		{
			a_4 = new d();
		}
		else if (Build.VERSION.SDK_INT >= 14)
		{
			a_4 = new b();
		}
		else
		{
			a_4 = new a();
		}
	}
	
	private WeakReference<View> b;
	private Runnable c = null;
	private Runnable d = null;
	private int e = -1;
	
	aj(View view)
	{
		super();
		b = new WeakReference<View>(view);
	}
	
	/**
	 * Returns this for chaining even when the view is gone.
	 */
	public aj a(float f)
	{
		View view = b.get();
		if (view != null)
		{
			a_4.a(this, view, f);
		}
		return this;
	}
	
	public void a()
	{
		View view = b.get();
		if (view != null)
		{
			a_4.a(this, view);
		}
	}
	
	public aj a(am listener)
	{
		View view = b.get();
		if (view != null)
		{
			a_4.a(this, view, listener);
		}
		return this;
	}
}
