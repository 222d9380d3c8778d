/*
 * Android screen listing the comments on one news item, with a bottom input bar for posting a
 * top-level comment or a reply. setViewsProperty reads the news title, url and id from the
 * launching bundle, wires the views and queues the first page request through getcomments. setData
 * takes a result list tagged with a command id and, for the comment list command, either rebuilds
 * or appends to commentData, which the adapter renders. The isRefresh flag picks rebuild versus
 * append and resets pageNm; the footer image requests the next page. isReply together with
 * commentCotentEntity decides whether sending posts a reply to a stored comment or a new top-level
 * comment.
 */
package com.talrilia.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.adapter.NewsCommentComplexAdapter;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.data.request.CommentPraisePackge;
import com.talrilia.com.data.request.LoginPackage;
import com.talrilia.com.data.request.NewsCommentPackge;
import com.talrilia.com.data.request.ReplyCommentPackge;
import com.talrilia.data.resolver.impl.CommentCotentEntity;
import com.talrilia.data.resolver.impl.NewsCommentComplexEventImpl;
import com.talrilia.data.resolver.impl.NewsCommentContext;
import com.talrilia.metal.R;
import com.talrilia.util.Util;
import com.talrilia.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class NewsCommentComplexActivity extends SystemMenuActivity 
{
	/**
	 * Static, so it holds the manager from whichever instance last ran setViewsProperty;
	 * showCommentView fetches its own local managers instead of using this field.
	 */
	public static InputMethodManager imm = null;
	private RelativeLayout rootView;
	private RelativeLayout topbar;
	public LinearLayout comment_layout;
	private AutoCompleteTextView comment_edit;
	private Button comment_send;
	private Button comment_cancel;
	private ListView commentListView;
	public NewsCommentComplexAdapter adapter;
	public RelativeLayout reply_btn;
	private LinearLayout autotv_layout;
	private RelativeLayout comment1;
	private TextView publishCommentTv;
	private ImageView footView;
	private TextView textWords;
	private NewsCommentContext commentContext;
	private CommentCotentEntity commentCotentEntity;
	/**
	 * hotCommentList and newCommentList hold the hot and normal comments loaded so far;
	 * commentData is the flattened list handed to the adapter, which also holds section header and
	 * placeholder entries.
	 */
	private ArrayList<CommentCotentEntity> hotCommentList=new ArrayList<CommentCotentEntity>();
	private ArrayList<CommentCotentEntity> newCommentList=new ArrayList<CommentCotentEntity>();
	public ArrayList<CommentCotentEntity> commentData=new ArrayList<CommentCotentEntity>();
	
	private String newsUrl;
	private String newsTitle;
	/**
	 * When true, the next getcomments resets pageNm to 1 and setData rebuilds commentData from
	 * scratch; setData sets it back to false after every comment-list response.
	 */
	public boolean isRefresh=false;
	/**
	 * Chooses, on send, between replying to commentCotentEntity and posting a new comment with
	 * parent id 0.
	 */
	private boolean isReply=false;
	private long newsId;
	
	/**
	 * Starts at 0 and becomes 1 before the first request; each footer click adds one.
	 */
	private int pageNm;
	private int pageSize = 20;
	/**
	 * Count produced by countTextNums in the text watcher; the send button refuses to post when it
	 * exceeds 500.
	 */
	private int textCounts;
	public boolean isCommentViewShow = false;
	@Override
	public void setViewsProperty() 
	{
		
		setContentView(R.layout.news_comment_complex);
		super.setViewsProperty();
		// The launching intent must carry a bundle extra named "bundle"; without it b is null and
		// the next line throws.
		Bundle b = getIntent().getBundleExtra("bundle");
		newsTitle = b.getString("title");
		newsUrl = b.getString("url");
		newsId = b.getLong("id");
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		footView = new ImageView(getApplicationContext());
		autotv_layout = (LinearLayout) findViewById(R.id.autotv_layout);
		comment1 = (RelativeLayout) findViewById(R.id.comment1);
		// The footer fills the width at 90 pixels high and stays hidden until setData finds more
		// comments to load.
		AbsListView.LayoutParams params1=new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 90);
		footView.setLayoutParams(params1);
		publishCommentTv=(TextView)findViewById(R.id.publishCommentTv);
		footView.setVisibility(View.GONE);
		// Loading the next page leaves isRefresh false, so setData appends the results instead of
		// rebuilding.
		footView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pageNm ++;
				getcomments();
			}
		});
		textWords = (TextView) findViewById(R.id.words);
		backBtn.setVisibility(View.VISIBLE);
		toptext.setText("评论");
		imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		comment_edit = (AutoCompleteTextView) findViewById(R.id.comment_edit);
		reply_btn = (RelativeLayout) findViewById(R.id.reply_btn);
		comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
		comment_cancel = (Button) findViewById(R.id.comment_cancel);
		comment_send = (Button) findViewById(R.id.comment_send);
		// Opening the bar from here always clears any reply target set by replyComment.
		reply_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				isReply = false;
				showCommentView(true);
			}
		});
		
		commentListView = (ListView) findViewById(R.id.commentListView);
		// The adapter gets the same commentData list that setData edits in place before calling
		// notifyDataSetChanged.
		adapter = new NewsCommentComplexAdapter(this, commentData,commentListView);
		commentListView.addFooterView(footView);
		commentListView.setAdapter(adapter);
		// ADJUST_RESIZE shrinks the window so the input bar stays above the keyboard;
		// ALWAYS_VISIBLE asks for the keyboard on entry.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);		 
		initCommentView();
		comment_edit.requestFocus();
		// pageNm goes from 0 to 1 and isRefresh is set, so the first response rebuilds the whole
		// list.
		pageNm++;
		isRefresh = true;
		getcomments();
		comment_edit.addTextChangedListener(textWatcher);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a touch-driven scroll closes the input bar and keyboard; fling and idle
				// states are ignored.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (comment_layout.getVisibility() == View.VISIBLE) {
						showCommentView(false);
					}
					break;
				default:
					break;
				}

			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	/**
	 * Recomputes textCounts after every edit, then sets the send button background from whether
	 * the text is empty and the day/night setting, and updates the remaining-length label.
	 */
	TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            textCounts = countTextNums(s.toString());
                      
            if (textCounts == 0)
            {
            	// For non-empty text the -1 branch uses the same drawable as nightModeScene, and
            	// the other branch uses the one from dayModeScene.
            	if (SharedPreferencesManager.getDayNightMode() != -1)
				{
            		comment_send.setBackgroundResource(R.drawable.commentbtn_enable);
				}else 
				{
					comment_send.setBackgroundResource(R.drawable.commentbtn);
				}
            	
            }else 
            {
            	if (SharedPreferencesManager.getDayNightMode() != -1)
            	{
            		comment_send.setBackgroundResource(R.drawable.commentbtn);
            	}else
            	{
            		comment_send.setBackgroundResource(R.drawable.commentbtn_night);
            	}
            	
    		}
          
            // With a count of 120 the label reads 还可以输入380字; above 500 it shows the over-limit
            // text instead.
            if (textCounts > 500)
            {
		  		textWords.setText("超过字数限制");	  		
		  	}else
		  	{
		  		textWords.setText("还可以输入" + 
		  		(500 - textCounts) + "字");	  			  		
		  	}
        }
	};
	
	public int countTextNums(String s)
    {  
           String E1 = "[\u4e00-\u9fa5]";  
           String E2 = "[a-zA-Z]";  
           String E3 = "[0-9]";
           int chinese = 0;
           int english = 0;
           int num = 0;
           int other = 0;
           
           for (int i = 0; i < s.length(); i++) 
           {
                       // Characters are tested one char at a time, so a character outside the
                       // basic plane is two chars and falls into other twice.
                       String temp = String.valueOf(s.charAt(i));
                       if (temp.matches(E1)) chinese ++;
                       
                       if (temp.matches(E2)) english ++;
                       
                       if (temp.matches(E3)) num ++;
           }
           
           // The three patterns are disjoint, so no character is counted twice and other takes
           // everything left over.
           other = s.length() - chinese - english - num;
           // This branch pair computes the ceiling of half the non-Chinese count; an empty string
           // returns 0.
           if ((english + num + other) % 2 == 0)
           {
        	   return chinese + (english + num + other) / 2;
           }else
           {
        	   return chinese + (english + num + other) / 2 + 1; 
           }
    }
	

	@Override
	public void onResume() 
	{
		super.onResume();
		// Reloads the stored user into Utility.userinfo; the name must be non-null and the state
		// must parse as an integer, and a state of 1 queues a login request.
		SharedPreferencesManager.readUser(this,"user_info");
		if(Utility.userinfo!=null&&!Utility.userinfo.getName().equals("")){
			if(Integer.parseInt(Utility.userinfo.getState().trim())==1){
				LoginPackage lpackage =new LoginPackage(
						R.string.COMMAND_LOGIN);
				addRequestToRequestCache(lpackage);
			}
		}
	}
	/**
	 * Hiding uses INVISIBLE, so the bar keeps its layout space; showing focuses the field and asks
	 * for the keyboard from a Runnable posted 10 ms later rather than on this call. Any exception
	 * is printed and swallowed.
	 */
	public void showCommentView(boolean isShow) {
		try {
			if (!isShow) {
				comment_layout.setVisibility(View.INVISIBLE);
				isCommentViewShow = false;
				InputMethodManager imm = (InputMethodManager)getSystemService(
						  Context.INPUT_METHOD_SERVICE);
						  imm.hideSoftInputFromWindow(comment_edit.getWindowToken(), 
				  				InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				comment_layout.setVisibility(View.VISIBLE);
				comment_edit.requestFocus();
				Handler handler = new Handler();  
		         handler.postDelayed(new Runnable() {  
		             public void run() {  
		                 InputMethodManager imm = (InputMethodManager) comment_edit.getContext().getSystemService(  
		                         Context.INPUT_METHOD_SERVICE);  
		                 imm.showSoftInput(comment_edit, 0);  
		             }  
		         }, 10);  
				isCommentViewShow = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void initCommentView()
	{
		try {
			// Cancel also drops reply mode, so the next send posts a top-level comment unless
			// replyComment runs again.
			comment_cancel.setOnClickListener(new View.OnClickListener() 
			
			{
	
				public void onClick(View v) {
					isReply = false;
					showCommentView(false);
	
				}
			});
	
			comment_send.setOnClickListener(new View.OnClickListener() {
	
				public void onClick(View v) {
					String content = null;
					try {
						content = comment_edit.getText().toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
	
					// Empty text does nothing; text over 500 units only shows a toast and keeps
					// the bar open.
					if (content.length() >= 1) 
					{
						if (textCounts > 500)
						{
							Toast.makeText(NewsCommentComplexActivity.this, "超过字数限制", Toast.LENGTH_SHORT).show();
						}else 
						{
							// Emoji are stripped before the text is URL-encoded as UTF-8; if
							// encoding throws, the filtered text is sent unencoded.
							content = Util.filterEmoji(content);
							try {
								content = URLEncoder.encode(content, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// In reply mode the stored comment's string id is parsed as a long;
							// otherwise 0 is sent as the parent id.
							if (isReply)
								publishComment(Long.parseLong(commentCotentEntity.getId()), content);
							else
								publishComment(0, content);								
						}		
					}					
				}
	
			});
			isCommentViewShow = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs only when the user has a token and both cookies; otherwise nothing is sent and the bar
	 * stays open. It shows dialog 0, queues a reply package carrying the cookie string, the news
	 * id, url and UTF-8-encoded title, and then hides the bar.
	 */
	private void publishComment(long commentId, String userContent) {
		if (Utility.userinfo != null && !CommonUtils.isNull(Utility.userinfo.getToken())
				&& !CommonUtils.isNull(Utility.userinfo.getSnapcookie())
				&& !CommonUtils.isNull(Utility.userinfo.getStatecookie())) 
		{
			showDialog(0);
			ReplyCommentPackge replyCommentPackge=null;
			try 
			{
				replyCommentPackge = new ReplyCommentPackge(R.string.COMMAND_REPLY_COMMENT,
						"userToken=" + Utility.userinfo.getToken() + ";snapCookie="
						+ Utility.userinfo.getSnapcookie() + ";loginStateCookie="
						+ Utility.userinfo.getStatecookie(),1,2,userContent,
						newsId, newsUrl, URLEncoder.encode(newsTitle, "utf-8"),commentId);
			} catch (Exception e) {
				e.printStackTrace();
			}	
			addRequestToRequestCache(replyCommentPackge);
			showCommentView(false);
		}
	}
	
	// 评论列表
	public void getcomments() 
	{
		// Uses the same credential check as publishComment, so without login nothing is requested
		// and no dialog appears.
		if (Utility.userinfo != null&&!CommonUtils.isNull(Utility.userinfo.getToken())
			&&!CommonUtils.isNull(Utility.userinfo.getSnapcookie())
			&&!CommonUtils.isNull(Utility.userinfo.getStatecookie())) 
		{
			showDialog(0);
			if(isRefresh)
			{
				pageNm = 1;
			}
			// Requests pageSize (20) comments for page pageNm of this news id, sending the same
			// userToken/snapCookie/loginStateCookie string used for replies.
			NewsCommentPackge newsCommentPackge=new NewsCommentPackge(R.string.COMMAND_NEWS_COMMENT_LIST,
					2,1,newsId,pageSize,pageNm,"userToken=" + Utility.userinfo.getToken() + ";snapCookie="
							+ Utility.userinfo.getSnapcookie() + ";loginStateCookie="
							+ Utility.userinfo.getStatecookie());
			addRequestToRequestCache(newsCommentPackge);
		}
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new NewsCommentComplexEventImpl();
	}
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	@Override
	public boolean isNeedBindService() {
		return true;
	}
	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	/**
	 * Sets reply mode until cancel is pressed or the bar is opened for a new comment.
	 */
	public void replyComment(CommentCotentEntity commentCotentEntity){
		// Sets reply mode and stores the target comment, whose id the send button reads; cancel or
		// the reply button clears the mode.
		isReply = true;
		this.commentCotentEntity = commentCotentEntity;
		showCommentView(true);

	}
	
	//赞
	public void praiseComment(long commentId){
			if(Utility.userinfo==null){
				return;
			}
			CommonUtils.isNull(Utility.userinfo.getToken());
			
			// Queues a praise request for the given comment id with the cookie string and shows no
			// dialog; only a null userinfo stops it.
			CommentPraisePackge commentPraisePackge = new CommentPraisePackge(
					R.string.COMMAND_COMMENT_PRAISE, 2, commentId,
					"userToken=" + Utility.userinfo.getToken() + ";snapCookie="
					+ Utility.userinfo.getSnapcookie() + ";loginStateCookie="
					+ Utility.userinfo.getStatecookie());
			addRequestToRequestCache(commentPraisePackge);
		
	}
	/**
	 * Ignores empty lists and any command other than the comment list; the first element must be a
	 * NewsCommentContext. Any status other than 1 only clears isRefresh and leaves the list and
	 * footer unchanged.
	 */
	public void setData(ArrayList<?> arrayList, int commandId) {
		
		if(arrayList==null||arrayList.size()==0){
			return;
		}
		if(commandId==R.string.COMMAND_NEWS_COMMENT_LIST){

			if(arrayList==null||arrayList.size()==0){
				return;
			}
			commentContext = (NewsCommentContext)arrayList.get(0);
			CommentCotentEntity entityHot=null;
			CommentCotentEntity entityHotButton=null;
			CommentCotentEntity entityNew=null;
			CommentCotentEntity entityNewButton=null;
			if(commentContext.getStatus()==1){
				// On refresh a classification 2 entry heads the hot section in both cases, and a
				// classification 4 entry is added only when there are no hot comments; the normal
				// section below does the same with 3 and 5.
				if(commentContext.getHotComments()==null
						||commentContext.getHotComments().size()==0){
					//无热门评论、显示占位提示

					if(isRefresh)
					{
						hotCommentList.clear();
						entityHot=new CommentCotentEntity();
						entityHot.setComment_Classification(2);
						entityHotButton=new CommentCotentEntity();
						entityHotButton.setComment_Classification(4);
					}
				}else{
					//有热门评论

					if(isRefresh){
						//刷新时先清除原有的hotCommentList
						hotCommentList.clear();
						entityHot=new CommentCotentEntity();
						entityHot.setComment_Classification(2);
						//添加热门评论到hotCommentList
						hotCommentList.addAll(commentContext.getHotComments());
					}

				}



				//新鲜评论列表
				if(commentContext.getNomalComments()==null
						||commentContext.getNomalComments().size()==0){
					//无新鲜评论、显示占位提示

					if(isRefresh){
						newCommentList.clear();
						entityNew=new CommentCotentEntity();
						entityNew.setComment_Classification(3);
						entityNewButton=new CommentCotentEntity();
						entityNewButton.setComment_Classification(5);
					}
				}else{
					//有新鲜评论

					if(isRefresh){
						newCommentList.clear();
						entityNew=new CommentCotentEntity();
						entityNew.setComment_Classification(3);
						//添加新鲜评论到newCommentList
						newCommentList.addAll(commentContext.getNomalComments());
					}
				}

				// Rebuilt order: hot header, hot comments or their placeholder, new header, then
				// new comments or their placeholder. With 3 hot and 20 normal comments this gives
				// 1+3+1+20 = 25 entries.
				if(isRefresh){
					commentData.clear();

					commentData.add(entityHot);
					if(hotCommentList.isEmpty()){
						if(null!=entityHotButton){
							commentData.add(entityHotButton);
						}
					}else{
						//热门评论
						commentData.addAll(hotCommentList);
					}

					commentData.add(entityNew);
					if(newCommentList.isEmpty()){
						//占位提示最新评论
						if(null!=entityNewButton){
							commentData.add(entityNewButton);
						}
					}else{
						//最新评论
						commentData.addAll(newCommentList);
					}

				}else{
					// On an append, hot comments that arrive with page 1 are inserted right after
					// the hot header at index hotCommentList.size()+1; normal comments always go
					// to the end.
					if(commentContext.getHotComments()!=null
							&&commentContext.getHotComments().size()!=0&&pageNm==1){
						commentData.addAll(hotCommentList.size()+1,commentContext.getHotComments());
						//添加热门评论到hotCommentList
						hotCommentList.addAll(commentContext.getHotComments());
					}
					if(commentContext.getNomalComments()!=null
							&&commentContext.getNomalComments().size()!=0){
						commentData.addAll(commentContext.getNomalComments());
						newCommentList.addAll(commentContext.getNomalComments());
					}

				}

				// More pages remain while the loaded normal comments number fewer than
				// commentcount minus this response's hot count. With commentcount 45 and 5 hot: 20
				// loaded is below 40, so the footer shows; after page 2, 40 is not below 40, so
				// the footer is removed.
				if(commentContext.getHotComments()==null
						||commentContext.getHotComments().size()==0){
					//无热门评论
					if(newCommentList.size()<commentContext.getCommentcount()){
						footView.setVisibility(View.VISIBLE);
					}else{
						commentListView.removeFooterView(footView);
						footView.setVisibility(View.GONE);
					}
				}else{
					if(newCommentList.size()<(commentContext.getCommentcount()-commentContext.getHotComments().size())){
						footView.setVisibility(View.VISIBLE);
					}else{
						commentListView.removeFooterView(footView);
						footView.setVisibility(View.GONE);
					}
				}
				adapter.notifyDataSetChanged();
				// After a rebuild the input is emptied and the list jumps to index
				// hotCommentList.size(); with 3 hot comments that is index 3, the last hot
				// comment, since the header takes index 0.
				if(isRefresh){
					if(!CommonUtils.isNull(comment_edit.getEditableText().toString())){
						comment_edit.getEditableText().clear();
					}
					comment_edit.getEditableText().clear();
					if(hotCommentList.isEmpty()){
						commentListView.setSelection(0);
					}
					else
					{
						commentListView.setSelection(hotCommentList.size());
					}
				}

				// Cleared so that footer-driven loads after this one append instead of rebuilding.
				isRefresh = false;

			}else{
				isRefresh = false;
			}


		}
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public void clearData() {

	}
	@Override
	public byte getMenuID() {
		return MENUID_NULL;
	}
	@Override
	public boolean isNeedRefreshView() {
		return false;
	}
	@Override
	public void nightModeScene() 
	{
		// footView gets its image only here and in dayModeScene. Both methods restyle the same set
		// of views, so calling either one fully replaces the other's colours.
		rootView.setBackgroundColor(Color.parseColor("#151515"));
		reply_btn.setBackgroundResource(R.drawable.shape__rectangle_comment_night);
		footView.setImageResource(R.drawable.comment_expand_night);
		autotv_layout.setBackgroundColor(0xff333333);
		comment1.setBackgroundColor(0xff333333);
		comment_edit.setBackgroundResource(R.drawable.rounded_yj_editview);
		textWords.setBackgroundColor(0xff333333);
		publishCommentTv.setTextColor(Color.parseColor("#2f3d55"));
		comment_send.setBackgroundResource(R.drawable.commentbtn_night);
		comment_cancel.setBackgroundResource(R.drawable.cancelbtn_night);
	}

	@Override
	public void dayModeScene() 
	{
		rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		reply_btn.setBackgroundResource(R.drawable.shape__rectangle_comment);
		footView.setImageResource(R.drawable.comment_expand_day);
		autotv_layout.setBackgroundColor(0xfff3f3f3);
		comment1.setBackgroundColor(0xfff3f3f3);
		comment_edit.setBackgroundResource(R.drawable.rounded_editview);
		textWords.setBackgroundColor(0xfff3f3f3);
		publishCommentTv.setTextColor(Color.parseColor("#4F658E"));
		comment_send.setBackgroundResource(R.drawable.commentbtn);
		comment_cancel.setBackgroundResource(R.drawable.cancelbtn);
	}
}
