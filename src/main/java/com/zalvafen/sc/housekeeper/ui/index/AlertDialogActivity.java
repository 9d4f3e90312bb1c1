/*
 * Shows a share dialog whose text, score, nickname and picture arrive through background tasks,
 * and posts that content to Weibo when the share button is pressed. onCreate fixes the picture
 * path in the app's files directory and queues four HandheldContext tasks. refresh is handed
 * results whose first element is a task id, fills the matching views and enables the share button
 * once the content is in place. A click posts either a picture upload or a text status through
 * AsyncWeiboRunner, then sends a follow request; a successful post queues one more task when a
 * mobile number is known. The picture file is deleted when the activity is destroyed.
 */
package com.zalvafen.sc.housekeeper.ui.index;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.ParentActivity;
import com.zalvafen.sc.housekeeper.utility.Utility;
import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.File;
import java.io.IOException;

public class AlertDialogActivity extends ParentActivity
{
	private TextView screenNameTextView;

	/**
	 * Filled from the blogContent field of the 20002 result and empty until then, which is why the
	 * share button starts disabled.
	 */
	private String shareContent = "";

	private String shareScore = "";

	private Context context;

	private EditText content;

	public static String SAVE_SHARE_PHOTO_DIR = "";

	public static String SAVE_SHARE_PHOTO_NAME = "weibopicture_scdx.png";

	/**
	 * Set in onCreate to the app's internal files directory plus SAVE_SHARE_PHOTO_NAME; being
	 * static, the value outlives this instance and is read again by refresh, the click handler and
	 * onDestroy.
	 */
	public static String SAVE_SHARE_PHOTO_PATH = "";

	private ImageButton shareBtn;

	private ImageButton cancelBtn;

	private ImageView sharePhotoImageView;

	public static String mcId = "";

	private TextView scoreTextView;
	
	public static String blogAccount="";
	
	public static String screenName="";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog_weibo);
		context = this;
		content = (EditText) findViewById(R.id.shareMessage);
		sharePhotoImageView=(ImageView) findViewById(R.id.sharePhoto);
		screenNameTextView=(TextView) findViewById(R.id.screenName);
		scoreTextView=(TextView) findViewById(R.id.scoreTextView);

		shareBtn = (ImageButton) findViewById(R.id.shareBtn);
		// Stays disabled until refresh handles the 20002 result, so a share can't be sent before
		// its content has arrived.
		shareBtn.setEnabled(false);
		cancelBtn = (ImageButton) findViewById(R.id.cancelBtn);
		shareBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The pressed image and disabled state are undone at the end of this handler,
				// whichever branch ran and even when a WeiboException was caught.
				shareBtn.setBackgroundResource(R.drawable.sharebtn_2);
				shareBtn.setEnabled(false);
				Weibo weibo = Weibo.getInstance();
				try
				{
					// The post goes ahead only with a non-empty access token; without one, a
					// message is shown and the dialog closes.
					if (!TextUtils.isEmpty(weibo.getAccessToken().getToken()))
					{
						File file = new File(SAVE_SHARE_PHOTO_PATH);
						// A missing or zero-length picture falls back to a text-only status, so an
						// empty file is never sent as the pic parameter.
						if (file.exists() && file.length()>0)
						{
							commitShareWeiboPicture(weibo,
									Weibo.getAppKey(),
									SAVE_SHARE_PHOTO_PATH,
									shareContent,
									"", "");
						}
						else
						{
							commitShareContent(weibo, Weibo.getAppKey(),
									shareContent, "", "");
						}
					}
					else
					{
						Toast.makeText(context, "分享内容不能为空!", Toast.LENGTH_LONG).show();
						// finish() only requests closing, so the follow request and the button
						// reset below still run.
						finish();
					}
				}
				catch (WeiboException e)
				{
					// A WeiboException from either commit call is only logged, and the follow
					// request below is still sent.
					e.printStackTrace();
				}
				// Sends a follow request for this fixed account id, with an empty screen name and
				// source, after every click whatever the share outcome.
				attentionSomeOne("1789135160", "", "");
				shareBtn.setBackgroundResource(R.drawable.sharebtn_1);
				shareBtn.setEnabled(true);
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		// The path must be set before the 200111 task is queued, because refresh reads it to load
		// the picture.
		SAVE_SHARE_PHOTO_DIR = getFilesDir().getAbsolutePath() + "/";
		SAVE_SHARE_PHOTO_PATH = SAVE_SHARE_PHOTO_DIR
				+ SAVE_SHARE_PHOTO_NAME;

		// refresh acts on the results for 20002, 200009 and 200111; a result with any other id
		// leaves the views unchanged.
		Task task3 = new Task();
		task3.setTaskID(200111);
		task3.setParentActivity(parentActivity);
		HandheldContext.newTask(task3);

		Task task = new Task();
		task.setTaskID(20002);
		task.setParentActivity(parentActivity);
		HandheldContext.newTask(task);
		
		Task task1 = new Task();
		task1.setTaskID(200010);
		task1.setParentActivity(parentActivity);
		HandheldContext.newTask(task1);

		//获取网厅昵称
		Task task2 = new Task();
		task2.setTaskID(200009);
		task2.setParentActivity(parentActivity);
		HandheldContext.newTask(task2);
	}
	
	public void commitInfoToServer()
	{
		// Queues task 20005 with this activity as parent; the success listeners below call this
		// when HandheldContext.mobile is non-blank.
		Task task = new Task();
		task.setTaskID(20005);
		task.setParentActivity(this);
		HandheldContext.newTask(task);
	}
	
	public void attentionSomeOne(String uid,String Screen_name,String source){
		
		// Empty screen_name and source are still added here, whereas the commit methods skip lon
		// and lat when they are empty.
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("uid", uid);
		bundle.add("screen_name", Screen_name);
		bundle.add("source", source);
		
		Weibo weibo = Weibo.getInstance();
		String url = Weibo.SERVER + "friendships/create.json";
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
		// IO and API errors are dropped silently; only a completed request shows the confirmation
		// toast.
		weiboRunner.request(context, url, bundle, "POST",
				new AsyncWeiboRunner.RequestListener()
				{
					public void onIOException(IOException e)
					{
					}

					public void onError(WeiboException e)
					{
					}

					public void onComplete(String response)
					{
						Toast.makeText(context, "成功关注:中国电信四川网厅", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 直接分享
	 * 
	 * @param content
	 * @param picPath
	 */
	private void share2weibo(String content, String picPath)
			throws WeiboException
	{
		// Hands the stored token and secret, together with the text and picture path, straight to
		// the SDK's share helper instead of going through AsyncWeiboRunner.
		Weibo weibo = Weibo.getInstance();
		weibo.share2weibo(this, weibo.getAccessToken().getToken(), weibo
				.getAccessToken().getSecret(), content, picPath);
	}

	/**
	 * 发表微薄
	 * 
	 * @param weibo
	 * @param source
	 * @param status
	 * @param lon
	 * @param lat
	 * @throws WeiboException
	 */
	public void commitShareContent(Weibo weibo, String source, String status,
			String lon, String lat) throws WeiboException
	{
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", source);
		bundle.add("status", status);
		// Location is optional: the click handler passes empty lon and lat, so neither key is
		// sent.
		if (!TextUtils.isEmpty(lon))
		{
			bundle.add("lon", lon);
		}

		if (!TextUtils.isEmpty(lat))
		{
			bundle.add("lat", lat);
		}

		// Text-only status endpoint; the picture variant below uses statuses/upload.json with the
		// same listener logic.
		String url = Weibo.SERVER + "statuses/update.json";
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
		weiboRunner.request(context, url, bundle, "POST",
				new AsyncWeiboRunner.RequestListener()
				{
					public void onComplete(final String response)
					{
						// runOnUiThread runs the block at once when already on the UI thread and
						// posts it otherwise, so the toasts and the follow-up task always touch
						// views from the UI thread.
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								// With a null or blank mobile number the share is not reported to
								// the server, and the user is told to retry later even though the
								// post itself completed.
								if (HandheldContext.mobile == null
										|| HandheldContext.mobile.trim()
												.equals(""))
								{
									Toast.makeText(parentActivity,
											"当前不可分享,请稍后再试", Toast.LENGTH_LONG)
											.show();
								}
								else
								{
									//向服务器提交分享信息
									commitInfoToServer();
									Toast.makeText(AlertDialogActivity.this,
											"分享成功", Toast.LENGTH_LONG).show();
								}
							}
						});
						// Sits outside the Runnable, so parentActivity is asked to close whatever
						// the mobile check decides.
						parentActivity.finish();
					}

					public void onIOException(IOException e)
					{
						// An IO failure closes the dialog without any message.
						finish();
					}

					public void onError(final WeiboException e)
					{
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								// The exception's message is formatted into the failure toast
								// before the dialog closes.
								Toast
										.makeText(AlertDialogActivity.this,
												String.format("分享失败:%s", e
														.getMessage()), Toast.LENGTH_LONG)
										.show();
								finish();
							}
						});
					}
				});
	}

	/**
	 * 发表有图片的微博
	 * 
	 * @param weibo
	 * @param source
	 * @param file
	 * @param status
	 * @param lon
	 * @param lat
	 * @return
	 * @throws WeiboException
	 */
	public String commitShareWeiboPicture(Weibo weibo, String source,
			String file, String status, String lon, String lat)
			throws WeiboException
	{
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", source);
		// pic carries the local file path, not the image bytes.
		bundle.add("pic", file);
		bundle.add("status", status);

		if (!TextUtils.isEmpty(lon))
		{
			bundle.add("lon", lon);
		}

		if (!TextUtils.isEmpty(lat))
		{
			bundle.add("lat", lat);
		}

		String rlt = "";
		// Listener behaviour matches commitShareContent: report and close on success, close
		// silently on an IO error, show the message and close on an API error.
		String url = Weibo.SERVER + "statuses/upload.json";
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
		weiboRunner.request(context, url, bundle, "POST",
				new AsyncWeiboRunner.RequestListener()
				{
					public void onComplete(final String response)
					{
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								if (HandheldContext.mobile == null
										|| HandheldContext.mobile.trim()
												.equals(""))
								{
									Toast.makeText(parentActivity,
											"当前不可分享,请稍后再试", Toast.LENGTH_LONG)
											.show();
								}
								else
								{
									//向服务器提交分享信息
									commitInfoToServer();
									Toast.makeText(AlertDialogActivity.this,
											"分享成功", Toast.LENGTH_LONG).show();
								}
							}
						});
						parentActivity.finish();
					}

					public void onIOException(IOException e)
					{
						finish();
					}

					public void onError(final WeiboException e)
					{
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								Toast
										.makeText(AlertDialogActivity.this,
												String.format("分享失败:%s", e
														.getMessage()), Toast.LENGTH_LONG)
										.show();
								finish();
							}
						});
					}
				});
		return rlt;
	}

	public void refresh(Object... param)
	{
		// param[0] is the task id as any object whose toString parses as an int; a non-numeric
		// value throws NumberFormatException.
		int par = Integer.parseInt(param[0].toString());
		if (par == 20002)
		{
			// For 20002, param[1] is a JSON string whose fields are read one by one with
			// Utility.getJsonValue.
			String result = param[1].toString();
			shareContent = Utility.getJsonValue(result, "blogContent");
			shareScore = Utility.getJsonValue(result, "blogScore");
			mcId = Utility.getJsonValue(result, "mcId");
			content.setText(shareContent);
			scoreTextView.setText(shareScore);
			shareBtn.setEnabled(true);
		}
		else if(par==200009){
			// Shortens the static field itself: abcdefg becomes abcd..., and a repeat call leaves
			// abcd... unchanged because its first four characters are the same.
			if(screenName.length()>4){
				screenName=screenName.substring(0,4)+"...";
			}
			screenNameTextView.setText(screenName);
		}
		else if (par == 200111)
		{
			String filePath = SAVE_SHARE_PHOTO_PATH;
			File file = new File(filePath);
			// The picture view is made visible only when the file exists; otherwise it keeps its
			// layout visibility.
			if (file.exists())
			{
				Bitmap bitmap = BitmapFactory.decodeFile(filePath);
				sharePhotoImageView.setImageBitmap(bitmap);
				sharePhotoImageView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Once the file is removed, a later click that checks the same path finds nothing and
		// posts text only, unless the file is written again.
		String filePath = SAVE_SHARE_PHOTO_PATH;
		File file = new File(filePath);
		if(file.exists()){
			file.delete();
		}
	}
}
