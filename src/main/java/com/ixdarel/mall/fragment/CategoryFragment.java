/*
 * Shows a three-level product category browser: a first-level list on a base layer, a top panel
 * that slides in from the right edge, and a third-level layer that appears when a second-level row
 * is tapped. Each level is filled by its own adapter, which loads data in the background and
 * reports back through an ActionCallback. That callback either reveals the list or shows a
 * tap-to-retry error image in its place. A thin cursor list scrolls in lockstep with the first
 * list and remembers the chosen row. Horizontal drags on the first two lists move the layers by
 * hand, completeScroll snaps them open or closed on release, and NOWERIN records the state reached
 * so backPressed can close them.
 */
package com.ixdarel.mall.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;

import com.baidu.mobstat.StatService;
import com.ixdarel.mall.Config;
import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.CategoryAdapter;
import com.ixdarel.mall.adapters.CategoryCursorAdapter;
import com.ixdarel.mall.adapters.CategorySecondAdapter;
import com.ixdarel.mall.adapters.CategoryThridAdapter;
import com.ixdarel.mall.adapters.base.PublicDatagetAdapter.ActionCallback;
import com.ixdarel.mall.data.category.CategoryMallInfo;
import com.ixdarel.mall.utils.DensityUtil;
import com.ixdarel.mall.utils.Et2Act;
import com.ixdarel.mall.widget.LayoutRelativeLayout;
import com.ixdarel.mall.widget.LayoutRelativeLayout.onLayoutListener;

public class CategoryFragment extends Fragment{

	private final static String TAG = "CategoryFragment";
	
	/**
	 * Host activity captured in onCreate and handed to every adapter and to the web-view launcher;
	 * being static, it is shared by all instances of this fragment and holds whichever activity
	 * was stored last.
	 */
	private static Activity mcontext;
	/**
	 * Base layer that moves at half the drag speed of topLay; its position is kept in its
	 * leftMargin and rightMargin, both derived from each other and the view width.
	 */
	private LinearLayout backlay;
	/**
	 * Root container whose layout callback sizes and places topLay once its height is known.
	 */
	private LayoutRelativeLayout holeLay;
	private ListView firstCategoryList;
	private ListView secondCategoryList;
	private ListView thirdCategoryList;
	private ListView cursorList;
	/**
	 * Sliding top layer; its leftMargin is its position, from topLaymarginLeft when open to the
	 * view width when hidden.
	 */
	private LinearLayout topLay;
	
	/**
	 * Made visible whenever a third-level list is requested, and hidden again first by
	 * backPressed.
	 */
	private LinearLayout thirdCategoryLay;
	
	/**
	 * Tap-to-retry images, one per level, shown in place of a list when that level's adapter
	 * reports ThreadError.
	 */
	private ImageView firstNeterror;
	private ImageView secondNeterror;
	private ImageView thirdNeterror;
	
	
	/**
	 * Mall description read from the arguments bundle; passed to every adapter and supplies the
	 * product-list path for third-level links.
	 */
	private CategoryMallInfo mallInfo;
	
	/**
	 * Direction codes for the scroll methods and values of NOWERIN: LEFT means the layers are slid
	 * in, RIGHT means slid out.
	 */
	private final int LEFT = 0;
	private final int RIGHT = 1;
	
	
	/**
	 * Starts as RIGHT because the panel begins off-screen; changed when a slide animation ends and
	 * by backPressed.
	 */
	private int NOWERIN = RIGHT;
	
	/**
	 * Slide animation length in milliseconds.
	 */
	private final int ANIMATE_DURATION = 250;
	
	/**
	 * Open position of topLay's left edge in pixels; the 200 default is replaced in onCreateView
	 * by dip2px of 120 before any drag or slide reads it.
	 */
	private int topLaymarginLeft = 200;
	/**
	 * How far past the left edge backlay travels when open; replaced in onCreateView by dip2px of
	 * 0.
	 */
	private int backLayMove = 100;
	
	private CategoryAdapter firstadapter;
	private CategorySecondAdapter secondadapter;
	private CategoryThridAdapter thirdadapter;
	
	/**
	 * Created only when first-level data arrives, so it stays null until then; holds the selected
	 * first-level position that topLayScroll copies into the first list's highlight.
	 */
	private CategoryCursorAdapter adaptercursor;
	/**
	 * Set in onDestroy and read by the handler to drop late messages.
	 */
	private boolean DESTROYED;
	private Handler handler;  
	
	
	public static CategoryFragment newInstance(CategoryMallInfo marketInfo, Context context)
	{
		CategoryFragment f = new CategoryFragment();
		
		Bundle args = new Bundle();
		
		// Stored under the key "info", which onCreate reads back.
		args.putSerializable("info", marketInfo);
		
		f.setArguments(args);
		
		return f;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = getActivity();
		// Relies on the arguments set by newInstance; without them getArguments returns null and
		// this line throws.
		mallInfo = (CategoryMallInfo) getArguments().getSerializable("info");		
		setHasOptionsMenu(true);
	}
	
	/**
	 * 关联UI
	 * @param v
	 */
	private void findWidget(View v)
	{
		// Must run before initDragLayout and initFirstListview, which use these fields.
		holeLay = (LayoutRelativeLayout) v.findViewById(R.id.hole_lay);
		thirdCategoryList = (ListView) v.findViewById(R.id.third_category);
		firstCategoryList = (ListView) v.findViewById(R.id.first_category);
		secondCategoryList = (ListView) v.findViewById(R.id.second_category);
		topLay = (LinearLayout) v.findViewById(R.id.top_lay);
		backlay = (LinearLayout) v.findViewById(R.id.back_lay);
		
		thirdCategoryLay = (LinearLayout) v.findViewById(R.id.third_category_lay);
		
		cursorList = (ListView) v.findViewById(R.id.cursor_category);
		
		firstNeterror = (ImageView) v.findViewById(R.id.net_error_first);
		secondNeterror = (ImageView) v.findViewById(R.id.net_error_second);
		thirdNeterror = (ImageView) v.findViewById(R.id.net_error_third);
	}
	
	/**
	 * Animates backlay to its open spot (LEFT, left edge at -backLayMove) or its rest spot (RIGHT,
	 * right edge on the view's right edge), then commits that spot as margins. A
	 * TranslateAnimation only shifts drawing and fill-after is off, so the end handler writes the
	 * final margins and clears the animation; without that the layer would jump back when the
	 * animation ends.
	 */
	private void backLayScroll(int Direction)
	{
		//获取屏幕参数
		int screenWidth = ((View)getView()).getMeasuredWidth();
		
		//获取底部layout参数
		final LayoutParams layp = (LayoutParams) backlay.getLayoutParams();
		
		if(Direction == LEFT)
		{
			Interpolator interpolator = new DecelerateInterpolator();
			
			//设置移动动画
			TranslateAnimation animate = new TranslateAnimation(0, -backLayMove-layp.leftMargin, 0, 0);
			animate.setInterpolator(interpolator);

			animate.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					//重新设置参数
					layp.leftMargin = -backLayMove;
					// rightMargin is derived so leftMargin, width and rightMargin add up to the
					// view width, e.g. view 1080, layer 1000 wide, leftMargin 0 gives rightMargin
					// 80.
					layp.rightMargin = screenWidth - (layp.leftMargin+backlay.getWidth());
					layp.topMargin = 0;
					layp.bottomMargin = 0;
					
					backlay.setLayoutParams(layp);
					backlay.clearAnimation();
					
					//可见
					backlay.setVisibility(View.VISIBLE);
				}
			});
			animate.setDuration(ANIMATE_DURATION);
			animate.setFillAfter(false);
			backlay.startAnimation(animate);
			
		}
		
		if(Direction == RIGHT)
		{
			Interpolator interpolator = new DecelerateInterpolator();
			
			//设置移动动画
			TranslateAnimation animate = new TranslateAnimation(0, -layp.leftMargin, 0, 0);
			animate.setInterpolator(interpolator);

			animate.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					//重新设置参数
					layp.rightMargin = 0;
					layp.leftMargin = screenWidth - (layp.rightMargin+backlay.getWidth());
					layp.topMargin = 0;
					layp.bottomMargin = 0;
					
					backlay.setLayoutParams(layp);
					backlay.clearAnimation();
					
					//可见
					backlay.setVisibility(View.VISIBLE);
				}
			});
			animate.setDuration(ANIMATE_DURATION);
			animate.setFillAfter(false);
			backlay.startAnimation(animate);

		}
		
		
	}
	
	/**
	 * Slides topLay to leftMargin topLaymarginLeft (LEFT) or to the view's right edge, off-screen
	 * (RIGHT); on end it records the state in NOWERIN and updates the first list's highlight.
	 * Since NOWERIN changes only at animation end here, code reading it during the slide sees the
	 * old state.
	 */
	private void topLayScroll(int Direction)
	{
		//获取屏幕参数
		int screenWidth = ((View)getView()).getMeasuredWidth();
		
		//获取顶部layout参数
		final LayoutParams layp = (LayoutParams) topLay.getLayoutParams();
		
		
		if(Direction == LEFT)
		{
			Interpolator interpolator = new DecelerateInterpolator();
			
			//设置移动动画
			TranslateAnimation animate = new TranslateAnimation(0, topLaymarginLeft-layp.leftMargin, 0, 0);
			animate.setInterpolator(interpolator);

			animate.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					//重新设置参数
					layp.leftMargin = topLaymarginLeft;
					layp.rightMargin = screenWidth - (layp.leftMargin+topLay.getWidth());
					layp.topMargin = 0;
					layp.bottomMargin = 0;
					
					topLay.setLayoutParams(layp);
					topLay.clearAnimation();
					
					//可见
					topLay.setVisibility(View.VISIBLE);
					
					// Copies the cursor's selection into the first list's highlight so the row
					// that opened the panel stands out; skipped while the first list has no
					// adapter or the cursor adapter is still null.
					NOWERIN = LEFT;
					
					//同步游标选中位置
	                CategoryAdapter mdapter = null;
	                if (firstCategoryList.getAdapter() != null){
	                    mdapter= ((CategoryAdapter)firstCategoryList.getAdapter());
	                    if(mdapter != null && adaptercursor != null)
	                    {
	                    	mdapter.setProtrudingPoSition(adaptercursor.getSelection());
	                    }
	                }
					
				}
			});
			animate.setDuration(ANIMATE_DURATION);
			animate.setFillAfter(false);
			topLay.startAnimation(animate);
			
		}
		
		if(Direction == RIGHT)
		{
			Interpolator interpolator = new DecelerateInterpolator();
			
			//设置移动动画
			TranslateAnimation animate = new TranslateAnimation(0, screenWidth-layp.leftMargin, 0, 0);
			animate.setInterpolator(interpolator);

			animate.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					//重新设置参数
					layp.leftMargin = screenWidth;
					layp.rightMargin = screenWidth - (layp.leftMargin+topLay.getWidth());
					layp.topMargin = 0;
					layp.bottomMargin = 0;
					
					topLay.setLayoutParams(layp);
					topLay.clearAnimation();
					
					//可见
					topLay.setVisibility(View.VISIBLE);
					
					NOWERIN = RIGHT;
					
					//取消游标选中显示
	                CategoryAdapter mdapter = null;
	                if (firstCategoryList.getAdapter() != null){
	                    mdapter= ((CategoryAdapter)firstCategoryList.getAdapter());
	                    if(mdapter != null && adaptercursor != null)
	                    {
	                    	// Removes the highlight now that the panel is hidden.
	                    	mdapter.setProtrudingPoSitionNotShow();
	                    }
	                }
					
				}
			});
			animate.setDuration(ANIMATE_DURATION);
			animate.setFillAfter(false);
			topLay.startAnimation(animate);
			
		}
		
		
	}
	
	/**
	 * Called on finger-up after a horizontal drag to snap both layers. If topLay sits more than
	 * half the open-to-hidden travel away from its open spot, both close; otherwise both open.
	 * Example: view 1080 and topLaymarginLeft 360 give a half travel of 360; leftMargin 800 is 440
	 * away and closes, leftMargin 600 is 240 away and opens.
	 */
	private void completeScroll()
	{
		//获取屏幕参数
		int screenWidth = ((View)getView()).getMeasuredWidth();
		
		//获取顶部layout参数
		LayoutParams layptop = (LayoutParams) topLay.getLayoutParams();
		
		
		if(Math.abs(layptop.leftMargin - topLaymarginLeft) > (screenWidth - topLaymarginLeft)/2 )
		{
			topLayScroll(RIGHT);
			backLayScroll(RIGHT);
		}else{
			topLayScroll(LEFT);
			backLayScroll(LEFT);
		}
				
	}
	
	/**
	 * 初始化滑动布局
	 */
	private void initDragLayout()
	{
		//绑定手势监听
		GestureDetector detector = new GestureDetector(new myOnBackLayGestureListener());
		// One GestureDetector serves both lists' touch listeners, each of which feeds it moves
		// only after judging its own gesture horizontal; the screenWidth cached by its onDown is
		// therefore shared too.
		firstCategoryList.setOnTouchListener(new myXtouchListener(detector));
		secondCategoryList.setOnTouchListener(new myXtouchListener(detector));
		
		
		//布局完成后初始化顶部layout位置和高度
		holeLay.setOnLayoutListener(new onLayoutListener() {
			
			@Override
			public void layout(int layoutHeight) {
				LayoutParams layp = (LayoutParams) topLay.getLayoutParams();
				// Runs only while the height is still MATCH_PARENT, i.e. on the first layout: it
				// parks the panel at leftMargin screenWidth, off the right edge, and fixes its
				// height to holeLay's height, which also stops later layouts from repeating this.
				if(layp.height == LayoutParams.MATCH_PARENT)
				{
					int screenWidth = ((View)getView()).getMeasuredWidth();
					
					layp.leftMargin = screenWidth;
					layp.rightMargin = screenWidth - (layp.leftMargin+topLay.getWidth());
					layp.topMargin = 0;
					layp.bottomMargin = 0;
					layp.height = holeLay.getHeight();
					
					topLay.setLayoutParams(layp);
				}
			}
		});
	}
	
	/**
	 * 初始化一级分类列表
	 */
	private void initFirstListview()
	{
		// Detaches the old adapter's callback so a late result or error from it does not change
		// views that now belong to the new adapter.
		if(firstadapter != null)
		{
			firstadapter.setActionCallback(null);
		}
		firstadapter = new CategoryAdapter(mcontext, mallInfo, "");
		firstCategoryList.setAdapter(firstadapter);
		firstadapter.setActionCallback(new ActionCallback() {
			
			@Override
			public void ThreadError(Object e) {
				// The list is hidden and the error image takes its place; tapping it rebuilds the
				// whole first level, replacing this adapter and its listeners.
				firstNeterror.setVisibility(View.VISIBLE);
				firstCategoryList.setVisibility(View.GONE);
				
				//绑定回调事件
				firstNeterror.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						firstNeterror.setVisibility(View.GONE);
						initFirstListview();
					}
				});
			}
			
			@Override
			public void Loading() {

			}
			
			@Override
			public void DataReady() {
				firstCategoryList.setVisibility(View.VISIBLE);
				
				//初始化游标滚动条列表
				adaptercursor = new CategoryCursorAdapter(mcontext, firstadapter.getListData().size(), 0);
				cursorList.setAdapter(adaptercursor);
				
				//主列表与游标关联运动
				firstCategoryList.setOnScrollListener(new OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// On idle or the start of a touch scroll, if the two lists' first rows sit
						// at different tops, both are set to this list's first visible position
						// and offset.
						if(scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL )
						{
							//复位校准
							View subView = view.getChildAt(0);
							if(subView != null && cursorList.getChildAt(0) != null)
							{
								if(subView != null)
								{
									int top1 = cursorList.getChildAt(0).getTop();
									int top2 = subView.getTop();
									int position = view.getFirstVisiblePosition();
									if(top2 != top1)
									{
										cursorList.setSelectionFromTop(position, top2);
										firstCategoryList.setSelectionFromTop(position, top2);
									}
								}
							}
						}
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
							// Both lists go to the same first item and offset, so the cursor column
							// follows the main list pixel for pixel; only when the other is out of
							// line, since each layout calls onScroll again (else both relayout every frame).
							View subView = view.getChildAt(0);
							View other = cursorList.getChildAt(0);
							if(subView != null && (other == null || cursorList.getFirstVisiblePosition() != firstVisibleItem || other.getTop() != subView.getTop()))
							{
								int top = subView.getTop();
								
								firstCategoryList.setSelectionFromTop(firstVisibleItem, top);
								cursorList.setSelectionFromTop(firstVisibleItem, top);
							}
					}
				});
				
				// Mirror of the listeners above, so dragging the cursor list scrolls the first
				// list as well.
				cursorList.setOnScrollListener(new OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if(scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL )
						{
							//复位校准
							View subView = view.getChildAt(0);
							if(subView != null && firstCategoryList.getChildAt(0) != null)
							{
								if(subView != null)
								{
									int top1 = firstCategoryList.getChildAt(0).getTop();
									int top2 = subView.getTop();
									int position = view.getFirstVisiblePosition();
									if(top2 != top1)
									{
										firstCategoryList.setSelectionFromTop(position, top2);
										cursorList.setSelectionFromTop(position, top2);
									}
								}
							}
						}
						
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						View subView = view.getChildAt(0);
						View other = firstCategoryList.getChildAt(0);
						if(subView != null && (other == null || firstCategoryList.getFirstVisiblePosition() != firstVisibleItem || other.getTop() != subView.getTop()))
						{
							int top = subView.getTop();
							
							firstCategoryList.setSelectionFromTop(firstVisibleItem, top);
							cursorList.setSelectionFromTop(firstVisibleItem, top);
						}
						
					}
				});
				
				//滚动游标
				firstCategoryList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long id) {
						
						// Order matters: mark the row in the cursor, slide the layers in (whose
						// end handler copies this selection into the first list's highlight), then
						// load that row's second level.
						adaptercursor.setSelection(position);
						adaptercursor.notifyDataSetChanged();
						
						
						topLayScroll(LEFT);
						backLayScroll(LEFT);
						
						//初始化二级分类列表
						initSecondList(firstadapter.getListData().get(position).getCategoryId());
					}
					
					
				});
				
				//初始化默认二级分类列表
				if(firstadapter.getListData().size()>0)
				{
					initSecondList(firstadapter.getListData().get(0).getCategoryId());
				}
			}
		});
		// Starts the load; results arrive through the callback attached above, so it must be
		// attached before this call.
		firstadapter.getNextItems(); //开始载入网络数据
	}
	
	/**
	 * 初始化二级分类
	 * @param categoryId
	 */
	private void initSecondList(final String categoryId)
	{
		// Same pattern as the first level, keyed by the chosen first-level category id; each call
		// replaces the adapter, so the most recent tap wins.
		if(secondadapter != null)
		{
			secondadapter.setActionCallback(null);
		}
		secondadapter = new CategorySecondAdapter(mcontext, mallInfo, categoryId);
		secondCategoryList.setAdapter(secondadapter);
		secondadapter.setActionCallback(new ActionCallback() {
			
			@Override
			public void ThreadError(Object e) {
				secondNeterror.setVisibility(View.VISIBLE);
				secondCategoryList.setVisibility(View.GONE);
				
				//绑定回调事件
				secondNeterror.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						secondNeterror.setVisibility(View.GONE);
						// Retry reuses the id captured by this call.
						initSecondList(categoryId);
					}
				});
			}
			
			@Override
			public void Loading() {
				
			}
			
			@Override
			public void DataReady() {
				secondNeterror.setVisibility(View.GONE);
				secondCategoryList.setVisibility(View.VISIBLE);
				
				
			}
		});
		secondadapter.getNextItems();
		
		// The click listener reads the secondadapter field at tap time, so it indexes the adapter
		// currently shown.
		secondCategoryList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				initThirdList(secondadapter.getListData().get(position).getCategoryId());
			}
		});
	}
	
	/**
	 * 初始化三级分类
	 * @param str
	 */
	private void initThirdList(final String str)
	{
		// Same pattern again for the third level, keyed by the tapped second-level id.
		if(thirdadapter != null)
		{
			thirdadapter.setActionCallback(null);
		}
		thirdadapter = new CategoryThridAdapter(mcontext, mallInfo, str);
		thirdCategoryList.setAdapter(thirdadapter);
		thirdadapter.setActionCallback(new ActionCallback() {
			
			@Override
			public void ThreadError(Object e) {
				thirdNeterror.setVisibility(View.VISIBLE);
				thirdCategoryList.setVisibility(View.GONE);
				
				//绑定回调事件
				thirdNeterror.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						thirdNeterror.setVisibility(View.GONE);
						initThirdList(str);
					}
				});
			}
			
			@Override
			public void Loading() {
				
			}
			
			@Override
			public void DataReady() {
				thirdNeterror.setVisibility(View.GONE);
				thirdCategoryList.setVisibility(View.VISIBLE);
				
				
				
			}
		});
		thirdadapter.getNextItems();
		
		
		// Shown right away, so the layer covers the panel while loading or on error too;
		// backPressed hides it again.
		thirdCategoryLay.setVisibility(View.VISIBLE);
		
		thirdCategoryList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// Template: * becomes the mall's product-list path and # the category id, e.g.
				// path abc and id 12 give shop/abc/list.html?cateid=12, which is then prefixed
				// with the configured web_pre domain and opened in a web view.
				String http = "shop/*/list.html?cateid=#";
				
				String domain = Config.getWebFromJNI(Config.configure_set, "web_pre");
				
				http = http.replace("*", mallInfo.getApiurlProductList()).replace("#", thirdadapter.getListData().get(position).getCategoryId());
				
				Et2Act.toWebview(mcontext, domain+http);
				

			}
		});
		
		
	}
	
	/**
	 * 自定义滑动图层手势
	 *
	 */
	class myOnBackLayGestureListener implements OnGestureListener{

		/**
		 * Refreshed on each onDown, which the touch listener always feeds to the detector, so
		 * onScroll uses the current view width.
		 */
		private int screenWidth;
		
		@Override
		public boolean onDown(MotionEvent arg0) {

			screenWidth = ((View)getView()).getMeasuredWidth();
			
			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
				float xdirection, float y) {
			
			// xdirection is the distance moved since the last scroll event, positive when the
			// finger moves left; backlay follows at half speed. Example: a 20 px drag to the right
			// gives xdirection -20, moving backlay 10 px and topLay 20 px right.
			int leftmove = (int) (-xdirection/2);
			// Projected edges after the move, used only for the clamps below.
			int left = backlay.getLeft() + leftmove;
			int right =  backlay.getRight() + leftmove;
			
			LayoutParams layp = (LayoutParams) backlay.getLayoutParams();
			
			//重新设置参数
			layp.rightMargin = layp.rightMargin - leftmove;
			layp.leftMargin = screenWidth - (layp.rightMargin+backlay.getWidth());
			
			// Clamp: the layer stops at -backLayMove on the left and with its right edge on the
			// view's right edge.
			if(left<-backLayMove)
			{
				//重新设置参数
				layp.leftMargin = -backLayMove;
				layp.rightMargin = screenWidth - (layp.leftMargin+backlay.getWidth());
				layp.topMargin = 0;
				layp.bottomMargin = 0;
			}
			
			if(right>screenWidth)
			{
				//重新设置参数
				layp.rightMargin = 0;
				layp.leftMargin = screenWidth - (layp.rightMargin+backlay.getWidth());
				layp.topMargin = 0;
				layp.bottomMargin = 0;
			}
			backlay.setLayoutParams(layp);
				
			
			//设置顶布局
			leftmove = (int) -xdirection;
			
			left = topLay.getLeft() + leftmove;
			right =  topLay.getRight() + leftmove;
			
			layp = (LayoutParams) topLay.getLayoutParams();
			
			//重新设置参数
			layp.rightMargin = layp.rightMargin - leftmove;
			layp.leftMargin = screenWidth - (layp.rightMargin+topLay.getWidth());
			
			// Clamp topLay between its open spot and fully hidden at screenWidth.
			if(left<topLaymarginLeft)
			{
				//重新设置参数
				layp.leftMargin = topLaymarginLeft;
				layp.rightMargin = screenWidth - (layp.leftMargin+topLay.getWidth());
				layp.topMargin = 0;
				layp.bottomMargin = 0;
			}
			
			if(left>screenWidth)
			{
				//重新设置参数
				layp.leftMargin = screenWidth;
				layp.rightMargin = screenWidth - (layp.leftMargin+topLay.getWidth());
				layp.topMargin = 0;
				layp.bottomMargin = 0;
			}
			topLay.setLayoutParams(layp);
			
			
			// Returning true marks the scroll as handled.
			return true;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {
			
		}

		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {

			return false;
		}
		
	}
	
	class myXtouchListener implements OnTouchListener{

		/**
		 * ret means this gesture was judged horizontal, so events go to the detector and are
		 * consumed here; setFlag means the direction has already been decided for this gesture.
		 */
		private boolean ret = false;
		private boolean setFlag = false;
		private GestureDetector detector;
		
		public float startX = 0;
		public float startY = 0;
		
		public myXtouchListener(GestureDetector gestureDetector) {
			detector = gestureDetector;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			
			// Forwarded before the switch, so the move that first sets ret is not passed on; the
			// detector's scrolling starts with the next move.
			if(ret)
			{
				detector.onTouchEvent(e);
			}
			
			switch (e.getAction()) {
			case MotionEvent.ACTION_UP:
				setFlag = false;
				// A horizontal drag ends with completeScroll snapping the layers; returning true
				// keeps the list from receiving the release and treating it as a click.
				if(ret)
				{
					ret = false;
					completeScroll();
					return true;
				}else {
					ret = false;
					return false;
				}
			case MotionEvent.ACTION_DOWN:			
				setFlag = false;
				// Raw screen coordinates, so the start point does not depend on the list's own
				// position.
				startX = e.getRawX();
				startY = e.getRawY();
				if(!setFlag)
				{
					// Every down reaches the detector, which resets it and calls onDown.
					detector.onTouchEvent(e);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				
				float dispX =  (e.getRawX() - startX);
				float dispY =  (e.getRawY() - startY);
				
				// The direction is decided once per gesture, at the first move beyond 5 px on
				// either axis while the x offset is not zero. Example: dx 8, dy 3 is horizontal
				// and takes over the touch; dx 2, dy 9 is vertical and leaves scrolling to the
				// list.
				if(!setFlag && dispX != 0)
				{
					if((Math.abs(dispX) > 5 || Math.abs(dispY) >5))
					{
						setFlag = true;
						if(Math.abs(dispX)>Math.abs(dispY))
						{
							ret = true;
						}else{
							ret = false;
						}
					}
				}
				break;
			}
			
			// While ret is false the list gets every event and scrolls normally.
			return ret;
		}
		
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_category, container, false);
		// Pixel sizes are set before any setup, since the drag and slide code read them.
		topLaymarginLeft = DensityUtil.dip2px(getActivity(), 120);
		backLayMove = DensityUtil.dip2px(getActivity(), 0);
		
		findWidget(v);
		initDragLayout();
		
		// Views are bound and drag handling installed first; initFirstListview then starts the
		// network load.
		handlerCreate();
		initFirstListview();
		
		return v;
	}
	
	@SuppressLint("HandlerLeak")
	private void handlerCreate() {
		// Drops messages after onDestroy and otherwise handles none itself.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if(DESTROYED)
				{
					return;
				}
			}
			
		}; 
	}
	
	/**
	 * Returns true when it consumed the back press: first it closes an open third-level layer,
	 * then it slides open layers out; false tells the caller to handle back itself.
	 */
	public boolean backPressed()
	{	
		if(thirdCategoryLay.getVisibility() == View.VISIBLE)
		{
			thirdCategoryLay.setVisibility(View.GONE);
			return true;
		}
		if(NOWERIN == LEFT)
		{
			// Set at once, not only at animation end, so a second press during the slide falls
			// through to the caller.
			NOWERIN = RIGHT;
			topLayScroll(RIGHT);
			backLayScroll(RIGHT);
			return true;
		}
		return false;
	}
	
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		DESTROYED = true;
		super.onDestroy();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Statistics failures are swallowed so they cannot break resume.
		try
		{
			StatService.onPageStart(getActivity(), "CategoryFragment");
		}catch(Exception e)
		{
		}
		
	}
	

	@Override
	public void onPause()
	{
		super.onPause();
		try
		{
			// Pairs with onPageStart in onResume under the same page name; failures are swallowed
			// likewise.
			StatService.onPageEnd(getActivity(), "CategoryFragment");
		}catch(Exception e)
		{
			
		}
		
	}
	
}
