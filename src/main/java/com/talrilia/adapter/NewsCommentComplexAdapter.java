/*
 * Binds comment entities to one row layout that holds three sections: a group title, a no-comment
 * placeholder and a full comment. getView picks the section from the entity's classification.
 * setCommentContent fills the comment with day or night colors, a reply prefix, the praise state
 * and an avatar loaded through BasicImageLoader. The praise and reply areas carry the bound entity
 * in their tags, so the two shared click listeners act on whichever comment a recycled row shows
 * and call the page's praiseComment or replyComment.
 */
package com.talrilia.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.activity.NewsCommentComplexActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.CommonUtils;
import com.talrilia.data.resolver.impl.CommentCotentEntity;
import com.talrilia.metal.R;
import com.talrilia.util.ThemeUtils;

import java.util.ArrayList;

/**
 * 评论列表：按评论分类显示
 * 0 普通评论，1 热门评论，2 "热门评论"标题，3 "最新评论"标题，4 暂无热门评论，5 暂无最新评论
 */
public class NewsCommentComplexAdapter extends BaseAdapter {

	private NewsCommentComplexActivity activity;
	// 与页面共用一个列表，页面改完数据后调notifyDataSetChanged
	private ArrayList<CommentCotentEntity> commentData;
	private ListView listView;
	private LayoutInflater inflater;
	/**
	 * One loader per adapter, so the avatar cache lives as long as the adapter.
	 */
	private BasicImageLoader imageLoader = new BasicImageLoader();

	public NewsCommentComplexAdapter(NewsCommentComplexActivity activity,
			ArrayList<CommentCotentEntity> commentData, ListView listView) {
		this.activity = activity;
		this.commentData = commentData;
		this.listView = listView;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return commentData.size();
	}

	@Override
	public Object getItem(int position) {
		return commentData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Listeners are attached once per inflated row; the entity they act on is supplied
			// later through view tags.
			convertView = inflater.inflate(R.layout.news_comment_list_item_complex, null);
			holder = new ViewHolder();
			holder.CommentTitleLinear = (LinearLayout) convertView.findViewById(R.id.CommentTitleLinear);
			holder.CommentTitleTip = (TextView) convertView.findViewById(R.id.CommentTitleTip);
			holder.noCommentButton = (TextView) convertView.findViewById(R.id.noCommentButton);
			holder.commentContent = (LinearLayout) convertView.findViewById(R.id.commentContent);
			holder.avanta = (ImageView) convertView.findViewById(R.id.avanta);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.commentCotentValue = (TextView) convertView.findViewById(R.id.commentCotentValue);
			holder.commentTime = (TextView) convertView.findViewById(R.id.commentTime);
			holder.praiseLinear = (LinearLayout) convertView.findViewById(R.id.praiseLinear);
			holder.praise = (ImageView) convertView.findViewById(R.id.praise);
			holder.praiseNum = (TextView) convertView.findViewById(R.id.praiseNum);
			holder.replyLinear = (LinearLayout) convertView.findViewById(R.id.replyLinear);
			holder.reply = (ImageView) convertView.findViewById(R.id.reply);
			holder.replyTip = (TextView) convertView.findViewById(R.id.replyTip);
			holder.grayDevider = convertView.findViewById(R.id.grayDevider);
			holder.praiseLinear.setOnClickListener(praiseClickListener);
			holder.replyLinear.setOnClickListener(replyClickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentCotentEntity entity = commentData.get(position);
		// Night mode means a day/night setting of -1; any other value draws the day theme.
		boolean isNight = SharedPreferencesManager.getDayNightMode() == -1;
		int classification = entity.getComment_Classification();
		// Every section is hidden first because a recycled row may still show whatever its
		// previous entity needed.
		holder.CommentTitleLinear.setVisibility(View.GONE);
		holder.noCommentButton.setVisibility(View.GONE);
		holder.commentContent.setVisibility(View.GONE);
		holder.grayDevider.setVisibility(View.GONE);
		if (classification == 2 || classification == 3) {
			// 分组标题
			holder.CommentTitleLinear.setVisibility(View.VISIBLE);
			holder.CommentTitleLinear.setBackgroundColor(
					ThemeUtils.getColor(activity, ThemeUtils.COLOR_KEY_SECTION_BG, isNight));
			holder.CommentTitleTip.setTextColor(
					ThemeUtils.getColor(activity, ThemeUtils.COLOR_KEY_SECTION_TITLE, isNight));
			holder.CommentTitleTip.setText(classification == 2 ? "热门评论" : "最新评论");
		} else if (classification == 4 || classification == 5) {
			// 没有评论时的占位提示
			holder.noCommentButton.setVisibility(View.VISIBLE);
			holder.noCommentButton.setTextColor(
					ThemeUtils.getColor(activity, ThemeUtils.COLOR_KEY_ITEM_NEWS_TIME, isNight));
			holder.noCommentButton.setText(classification == 4 ? "暂无热门评论" : "暂无最新评论");
		} else {
			// Classifications 0 and 1, and any value not listed above, show a full comment with
			// its divider.
			holder.commentContent.setVisibility(View.VISIBLE);
			holder.grayDevider.setVisibility(View.VISIBLE);
			setCommentContent(holder, entity, isNight);
		}
		return convertView;
	}

	private void setCommentContent(ViewHolder holder, CommentCotentEntity entity, boolean isNight) {
		holder.userName.setText(entity.getUsername());
		holder.userName.setTextColor(isNight ? 0xff6a7fa8 : 0xff4f658e);
		String content = entity.getContent();
		// A reply shows its parent's author first: content "ok" replying to user "abc" becomes "回复
		// abc：ok".
		if (!CommonUtils.isNull(entity.getParentusername())) {
			content = "回复 " + entity.getParentusername() + "：" + content;
		}
		holder.commentCotentValue.setText(content);
		holder.commentCotentValue.setTextColor(
				ThemeUtils.getColor(activity, ThemeUtils.COLOR_KEY_ITEM_NEWS_TITLE, isNight));
		holder.commentTime.setText(entity.getPoststr());
		holder.commentTime.setTextColor(
				ThemeUtils.getColor(activity, ThemeUtils.COLOR_KEY_ITEM_NEWS_TIME, isNight));
		holder.praiseNum.setText(String.valueOf(entity.getPraisecount()));
		holder.praiseNum.setTextColor(
				ThemeUtils.getColor(activity, ThemeUtils.COLOR_KEY_ITEM_NEWS_TIME, isNight));
		// Only an ispraise of exactly 1 shows the praised icon; the un-praised icon follows the
		// theme.
		if (entity.getIspraise() == 1) {
			holder.praise.setImageResource(R.drawable.praise);
		} else {
			holder.praise.setImageResource(isNight ? R.drawable.un_praise_night : R.drawable.un_praise_day);
		}
		holder.reply.setImageResource(isNight ? R.drawable.comment_reply_night : R.drawable.comment_reply_day);
		holder.replyTip.setTextColor(
				ThemeUtils.getColor(activity, ThemeUtils.COLOR_KEY_ITEM_NEWS_TIME, isNight));
		holder.grayDevider.setBackgroundColor(isNight ? 0xff292929 : 0xffdddddd);
		// The tags are reset on every bind, so the shared listeners see this row's current entity.
		holder.praiseLinear.setTag(entity);
		holder.replyLinear.setTag(entity);

		// 头像：以地址为tag，回调时按tag找回对应的图片，行已被复用时找不到就不设
		String logo = entity.getLogo();
		if (CommonUtils.isNull(logo)) {
			// Clearing the tag keeps a late callback for this row's previous URL from finding the
			// row through findViewWithTag.
			holder.avanta.setTag(null);
			holder.avanta.setImageResource(R.drawable.defaultbg_photo);
			return;
		}
		// The URL tag must be set before loadBitmap, because the callback finds its view by this
		// tag; a row rebound to another URL no longer matches and is left alone.
		holder.avanta.setTag(logo);
		Bitmap bitmap = imageLoader.loadBitmap(logo, new BasicImageLoader.ImageCallback() {
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
				if (imageViewByTag != null && imageBitmap != null) {
					imageViewByTag.setImageBitmap(imageBitmap);
				}
			}
		});
		// A cache hit returns the bitmap at once; otherwise the default picture shows until the
		// callback replaces it, and a failed download keeps the default.
		if (bitmap != null) {
			holder.avanta.setImageBitmap(bitmap);
		} else {
			holder.avanta.setImageResource(R.drawable.defaultbg_photo);
		}
	}

	/** 赞：发请求，本地标为已赞并加一；已赞过的不再发 */
	private View.OnClickListener praiseClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			CommentCotentEntity entity = (CommentCotentEntity) v.getTag();
			// A null tag or an already praised entity sends nothing, so repeated taps send at most
			// one praise per entity.
			if (entity == null || entity.getIspraise() == 1) {
				return;
			}
			// The id must parse as a decimal long, or NumberFormatException is thrown before the
			// entity changes; after the request the entity is marked as praised, its count goes up
			// by one and notifyDataSetChanged redraws the row.
			activity.praiseComment(Long.parseLong(entity.getId()));
			entity.setIspraise(1);
			entity.setPraisecount(entity.getPraisecount() + 1);
			notifyDataSetChanged();
		}
	};

	/** 回复：打开回复输入框 */
	private View.OnClickListener replyClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			CommentCotentEntity entity = (CommentCotentEntity) v.getTag();
			if (entity != null) {
				activity.replyComment(entity);
			}
		}
	};

	/**
	 * Holds the row's views in the row's tag, so getView does not look them up again when the row
	 * is reused.
	 */
	class ViewHolder {
		LinearLayout CommentTitleLinear;
		TextView CommentTitleTip;
		TextView noCommentButton;
		LinearLayout commentContent;
		ImageView avanta;
		TextView userName;
		TextView commentCotentValue;
		TextView commentTime;
		LinearLayout praiseLinear;
		ImageView praise;
		TextView praiseNum;
		LinearLayout replyLinear;
		ImageView reply;
		TextView replyTip;
		View grayDevider;
	}
}
