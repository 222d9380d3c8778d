/*
 * Binds NewsList entries to list rows showing a title, abstract, time and an optional thumbnail.
 * getView inflates a row only when none is recycled. It collects the row's views through the base
 * class into viewHashMapObj, copies them into viewholder via setViewsProperty, sizes them by
 * screen width and calls setListViewContent to fill them. Title colour follows read state,
 * day/night mode and importance, and link items get an inline icon through an Html ImageGetter.
 * Thumbnails come from BasicImageLoader, either from its return value or later through a callback
 * that finds the ImageView by its URL tag. notifyDataSetChanged also shows or hides the whole list
 * by item count.
 */
package com.talrilia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemBasicAdapter;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.NewsList;
import com.talrilia.util.Utility;

import java.util.List;

public class NewsAdapter0 extends SystemBasicAdapter {

	public static final int NORMAL_PIX_VIEW_HEIGHT = 96;
	public static final int SMALL_PIX_VIEW_HEIGHT = 55;
	public static final int SMALL_BIG_PIX_VIEW_HEIGHT = 74;
	public static final int BIG_PIX_VIEW_HEIGHT = 115;

	/**
	 * Holder of the row being bound. setListViewContent writes through it, so getView must set it
	 * first.
	 */
	public ViewHolder viewholder;
	/**
	 * When true, rows with an image URL show the placeholder and skip the loader.
	 */
	public boolean isShowDefaultImg = false;
	/**
	 * Created only when isNeedImageLoader returns true. setListViewContent uses it whenever
	 * isShowDefaultImg is false.
	 */
	public BasicImageLoader imageLoader;
	private ColorStateList normalColor;
	private ColorStateList importantColor;

	public NewsAdapter0(Context context, List<?> it, ListView lv) {
		super(context, it, lv);

		this.isShowDefaultImg = false;
		if (this.isNeedImageLoader()) {
			imageLoader = new BasicImageLoader();
		}
		normalColor = context.getResources().getColorStateList(R.color.color_dark_text);
		importantColor = context.getResources().getColorStateList(R.color.color_red_text);
	}

	@Override
	public String setLayoutName() {
		return "newslist0_layout";
	}

	/**
	 * Hook for subclasses; this class always asks for a loader.
	 */
	public boolean isNeedImageLoader() {
		return true;
	}

	@Override
	public void setViewsProperty() {
		// Keys must match what getViewInLayout returns for the layout, and a missing key leaves
		// the field null.
		this.viewholder.title = (TextView) this.viewHashMapObj.get("title");
		this.viewholder.newsAbstract = (TextView) this.viewHashMapObj.get("newsAbstract");
		this.viewholder.time = (TextView) this.viewHashMapObj.get("time");
		this.viewholder.viewmode = (FrameLayout) this.viewHashMapObj.get("viewmode");
		this.viewholder.img = (ImageView) this.viewHashMapObj.get("img");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			int tmpID = this.getResourceId("layout", this.getLayoutRoot(this.setLayoutName()));
			if (convertView == null) {
				convertView = this.mInflater.inflate(tmpID, null);
				this.viewHashMapObj = this.getViewInLayout(convertView);
				this.viewholder = new ViewHolder();
				this.setViewsProperty();
				convertView.setTag(this.viewholder);
				// Sizing runs only at inflation, because recycled rows keep the layout params set
				// here.
				if (this.isSelfAdapter()) {
					this.doSelfAdaptive(convertView);
				}
			} else {
				this.viewholder = (ViewHolder) convertView.getTag();
			}
		} catch (java.lang.Exception ex) {
		}

		try {
			// A binding error is printed and the row is returned with whatever content it held
			// before.
			this.setListViewContent(items, position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;

	}

	public void setListViewContent(List<?> datalist, int position) {
		NewsList tmpNews = (NewsList) datalist.get(position);
		ColorStateList yj_readedColor = context.getResources().getColorStateList(R.color.color_title_readed_rj);
		context.getResources().getColorStateList(R.color.color_light_text);
		// Read titles get a muted colour and unread titles a stronger one, each chosen per mode.
		if (SharedPreferencesManager.isRead(context, tmpNews.getId())) {
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				this.viewholder.title.setTextColor(yj_readedColor);
			} else {
				this.viewholder.title.setTextColor(0xffbcbbbb);
			}
		} else {
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				this.viewholder.title.setTextColor(0xff999999);
			} else {
				this.viewholder.title.setTextColor(0xff383838);
			}
		}

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			this.viewholder.newsAbstract.setTextColor(yj_readedColor);
			this.viewholder.time.setTextColor(yj_readedColor);
		} else {
			this.viewholder.newsAbstract.setTextColor(0xffbcbbbb);
			this.viewholder.time.setTextColor(0xffbcbbbb);
		}

		// A url longer than 5 characters marks a link item: the title gets an inline icon whose
		// resource id is passed as the img src.
		if (tmpNews.getUrl() != null && tmpNews.getUrl().length() > 5) {
			// Example: title "Foo" becomes "Foo <img src='N' />", where N is the integer id of
			// R.drawable.newsicon. The ImageGetter parses N back into that drawable.
			String ht = new StringBuilder(String.valueOf(tmpNews.getTitle())).append(" ").append("<img src='")
					.append(R.drawable.newsicon).append("' />").toString();
			this.viewholder.title.setText(Html.fromHtml(ht, this.getImageGetterInstance(), null));
		} else {

			// An importance of "5" applies only to non-link items, and its colour overrides the
			// read-state colour set above.
			if ("5".equals(tmpNews.getImportant())){
				this.viewholder.title.setTextColor(importantColor);
			}
			this.viewholder.title.setText(tmpNews.getTitle());
		}
		this.viewholder.newsAbstract.setText(tmpNews.getNewsAbstract());

		this.viewholder.time.setText(tmpNews.getTime());
		this.viewholder.id = tmpNews.getId();

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			// In mode -1 the overlay foreground is partly opaque (alpha 110 of 255); otherwise it
			// is fully transparent.
			this.viewholder.viewmode.getForeground().setAlpha(110);
		} else {
			this.viewholder.viewmode.getForeground().setAlpha(0);
		}

		String url = tmpNews.getImg();

		// A URL that is null, empty or only whitespace hides the image view.
		if (url == null || "".equals(url) || url.trim().length() == 0) {
			this.viewholder.img.setVisibility(View.GONE);
		} else {
			this.viewholder.img.setVisibility(View.VISIBLE);//显示图片
			// The callback finds the view by this tag. If the row has been recycled for another
			// URL, no view matches the old URL and the late bitmap is dropped.
			this.viewholder.img.setTag(url);
			if (this.isShowDefaultImg)
				this.viewholder.img.setImageResource(R.drawable.defaultbg);
			else {
				// A non-null, unrecycled return value is shown at once. Otherwise the placeholder
				// stays until the callback supplies a usable bitmap, or it shows the placeholder
				// again.
				Bitmap tmpBitmap = imageLoader.loadBitmap(url,
						new BasicImageLoader.ImageCallback() {
							public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
								ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									if(imageBitmap != null && !imageBitmap.isRecycled()){
										imageViewByTag.setImageBitmap(imageBitmap);
									}else{
										imageViewByTag.setImageResource(R.drawable.defaultbg);
									}
								}
							}
						});
				if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
					this.viewholder.img.setImageBitmap(tmpBitmap);
				} else {
					this.viewholder.img.setImageResource(R.drawable.defaultbg);
				}
			}
		}

		// Only with read2gFlag set does the connection value matter: 1 or -1 hides viewmode, and
		// anything else shows it.
		if (SharedPreferencesManager.read2gFlag(context)) {
			/** 如果是2G或者是1X模式，就显示灰色背景 **/
			if (Utility.systemConnection == 1
					|| Utility.systemConnection == -1) {
				this.viewholder.viewmode.setVisibility(View.GONE);
			} else {
				this.viewholder.viewmode.setVisibility(View.VISIBLE);
			}
		}else{
			/** 不弹出对话框默认显示 **/
			this.viewholder.viewmode.setVisibility(View.VISIBLE);
		}
	}

	public android.text.Html.ImageGetter getImageGetterInstance() {
		android.text.Html.ImageGetter imgGetter = new android.text.Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// source is the id text written into the title HTML. The icon defaults to 43x28.
				// It shrinks to 18x12 on 240x320 screens and 26x19 on 320x480 screens, in either
				// orientation.
				int id = Integer.parseInt(source);

				// get Drawable by id
				Drawable d = context.getResources().getDrawable(id);
				int height = 28;
				int width = 43;
				if((Utility.systemHeight == 320 && Utility.systemWidth == 240) || (Utility.systemWidth == 320 && Utility.systemHeight == 240)){
					height = 12;
					width = 18;
				}else if((Utility.systemHeight == 320 && Utility.systemWidth == 480) || (Utility.systemHeight == 480 && Utility.systemWidth == 320)){
					height = 19;
					width = 26;
				}
				// set the bounding for the drawable
				d.setBounds(0, 0, width, height);
				return d;
			}
		};
		return imgGetter;
	}

	/**
	 * 判断是否自适应大小 true为自适应 false为不自适应
	 */
	public boolean isSelfAdapter() {
		return true;
	}

	private void doSelfAdaptive(View convertView) {

		
		// Thresholds are checked from the highest down, so the first match wins; a width of 800
		// gives a 17 title and a 180x110 image. The 640 branch changes only margins and keeps the
		// layout's image size.
		if (Utility.screenWidth >= 1000) {
			this.viewholder.title.setTextSize(18);
			android.widget.FrameLayout.LayoutParams imgParam = (android.widget.FrameLayout.LayoutParams) this.viewholder.img
					.getLayoutParams();
			imgParam.setMargins(2, 3, 3, 3);
			imgParam.width = 240;
			imgParam.height = 155;
			this.viewholder.img.setLayoutParams(imgParam);
		} else if (Utility.screenWidth >= 720) {
			this.viewholder.title.setTextSize(17);
			android.widget.FrameLayout.LayoutParams imgParam = (android.widget.FrameLayout.LayoutParams) this.viewholder.img
					.getLayoutParams();
			imgParam.setMargins(0, 3, 2, 3);
			imgParam.width = 180;
			imgParam.height = 110;
			this.viewholder.img.setLayoutParams(imgParam);

		} else if (Utility.screenWidth >= 640) {
			this.viewholder.title.setTextSize(15);
			android.widget.FrameLayout.LayoutParams imgParam = (android.widget.FrameLayout.LayoutParams) this.viewholder.img
					.getLayoutParams();
			imgParam.setMargins(0, 5, 2, 5);
			this.viewholder.img.setLayoutParams(imgParam);

		} else if (Utility.screenWidth >= 480) {
			this.viewholder.title.setTextSize(14);

			android.widget.FrameLayout.LayoutParams imgParam = (android.widget.FrameLayout.LayoutParams) this.viewholder.img
					.getLayoutParams();
			imgParam.setMargins(0, 5, 2, 5);
			imgParam.width = 110;
			imgParam.height = 70;
			this.viewholder.img.setLayoutParams(imgParam);

		} else if (Utility.screenWidth >= 320) {// QVGA
			this.viewholder.title.setTextSize(15);
			this.viewholder.time.setTextSize(16);

			android.widget.FrameLayout.LayoutParams imgParam = (android.widget.FrameLayout.LayoutParams) this.viewholder.img
					.getLayoutParams();
			imgParam.setMargins(0, 2, 2, 2);
			imgParam.width = 70;
			imgParam.height = 40;
			this.viewholder.img.setLayoutParams(imgParam);

		} else {
			this.viewholder.title.setTextSize(15);
			this.viewholder.time.setTextSize(14);
			android.widget.FrameLayout.LayoutParams imgParam = (android.widget.FrameLayout.LayoutParams) this.viewholder.img
					.getLayoutParams();
			imgParam.setMargins(0, 2, 2, 2);
			imgParam.width = 60;
			imgParam.height = 35;
			this.viewholder.img.setLayoutParams(imgParam);
		}

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (items != null) {
			// The list is shown (VISIBLE, 0) when it has at least 2 items, as on the first load
			// (NewsActivity MSG_SUC), and hidden (INVISIBLE, 4) otherwise.
			if (items.size() >= 2) {
				// 0 and 4 are View.VISIBLE and View.INVISIBLE.
				listView.setVisibility(0);
			} else {
				listView.setVisibility(4);
			}
		}
	}

	/**
	 * Does not notify; call notifyDataSetChanged afterwards to redraw and update the list's
	 * visibility.
	 */
	public void clearData() {
		if (items != null) {
			items.clear();
		}
	}

	/**
	 * title through img are filled by setViewsProperty, and id carries the bound news id.
	 */
	class ViewHolder {

		TextView title;
		TextView newsAbstract;
		TextView time;

		TextView title0;
		FrameLayout viewmode;
		ImageView img;
		ImageView imgtop;

		String id;
	}

}
