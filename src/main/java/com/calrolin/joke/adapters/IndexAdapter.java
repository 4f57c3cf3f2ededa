/*
 * Adapter that shows a mixed list of jokes and native ad items in one row layout. Rows are
 * recycled through a ViewHolder kept in the view's tag, and getView picks notifyAd or notifyInfo
 * from the item's runtime type; each of them shows one half of the row and hides the other. The
 * holder keeps the joke it last bound, so its click handler can update that joke's marks and
 * counts, redraw the icons and report the change through JokeUtil. The adapter reads the caller's
 * list directly, so the caller must call notifyDataSetChanged after changing it.
 */
package com.calrolin.joke.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrolin.joke.R;
import com.calrolin.joke.activities.JokeInfoActivity;
import com.calrolin.joke.config.DisplayConstants;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.dialog.ShareDialog;
import com.calrolin.joke.models.Joke;
import com.calrolin.joke.models.User;
import com.calrolin.joke.utils.JokeUtil;
import com.calrolin.joke.utils.ShareUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

public class IndexAdapter extends BaseAdapter {

	private Activity mActivity;
	/**
	 * The caller's list itself, not a copy; items are expected to be Joke or NativeADDataRef.
	 */
	private List<Object> indexes;

	public IndexAdapter(Activity activity, List<Object> indexes) {
		this.mActivity = activity;
		this.indexes = indexes;
	}

	@Override
	public int getCount() {
		return indexes.size();
	}

	@Override
	public Object getItem(int position) {
		return indexes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position alone, so it is not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views are looked up only when no recycled view is offered;
		// a recycled row brings its holder back from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.item_main_index, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Object object = indexes.get(position);
		if (object instanceof NativeADDataRef) {
			final NativeADDataRef adItem = (NativeADDataRef) object;
			viewHolder.notifyAd(adItem);
		} else if (object instanceof Joke) {
			Joke jokeItem = (Joke) object;
			viewHolder.notifyInfo(jokeItem);
		}
		return convertView;
	}

	private String getADButtonText(NativeADDataRef adItem) {
		String text = "……";
		if (adItem == null) {
			return text;
		}
		if (!adItem.isAPP()) {
			return "查看详情";
		}
		switch (adItem.getAPPStatus()) {
		case 0:
			text = "点击下载";
			break;
		case 1:
			text = "点击启动";
			break;
		case 4:
			text = "下载中" + adItem.getProgress() + "%";
			break;
		case 8:
			text = "点击安装";
			break;
		case 16:
			text = "下载失败,点击重试";
			break;
		case 2:
			text = "点击更新";
			break;
		default:
			text = "查看详情";
			break;
		}
		return text;
	}

	/**
	 * Holds the views of both halves of a row, the joke content and the ad container, so one
	 * recycled view can show either kind.
	 */
	public class ViewHolder implements View.OnClickListener {
		public final View root;
		/**
		 * Set by notifyInfo and read by notifyIcon and onClick; it stays null until a joke is
		 * bound to this row.
		 */
		private Joke joke;
		public final LinearLayout itemcontent;
		public final LinearLayout item_main_content;
		public final View new_icon;
		public final View hot_icon;
		public final View nativeADContainer;
		public final ImageView img_logo;
		public final ImageView img_poster;
		public final TextView text_name;
		public final TextView text_desc;
		public final TextView text_status;
		public final ImageView btn_download;

		public final TextView joke_content;
		public final ImageView user_icon;
		public final TextView user_name;
		public final TextView joke_info;

		public final ImageView amuse_icon;
		public final ImageView unamuse_icon;
		public final ImageView collect_icon;
		public final ImageView share_icon;

		public ViewHolder(View root) {
			itemcontent = (LinearLayout) root.findViewById(R.id.item_content);
			item_main_content = (LinearLayout) root
					.findViewById(R.id.item_main_content);
			new_icon = root.findViewById(R.id.new_icon);
			hot_icon = root.findViewById(R.id.hot_icon);
			nativeADContainer = root.findViewById(R.id.nativeADContainer);
			img_logo = (ImageView) root.findViewById(R.id.img_logo);
			img_poster = (ImageView) root.findViewById(R.id.img_poster);
			text_name = (TextView) root.findViewById(R.id.text_name);
			text_desc = (TextView) root.findViewById(R.id.text_desc);

			text_status = (TextView) root.findViewById(R.id.text_status);
			btn_download = (ImageView) root.findViewById(R.id.btn_download);

			joke_content = (TextView) root.findViewById(R.id.joke_content);
			user_icon = (ImageView) root.findViewById(R.id.user_icon);
			user_name = (TextView) root.findViewById(R.id.user_name);
			joke_info = (TextView) root.findViewById(R.id.joke_info);

			amuse_icon = (ImageView) root.findViewById(R.id.amuse_icon);
			unamuse_icon = (ImageView) root.findViewById(R.id.unamuse_icon);
			collect_icon = (ImageView) root.findViewById(R.id.collect_icon);
			share_icon = (ImageView) root.findViewById(R.id.share_icon);

			// Listeners are registered once per inflated view, not on each bind, and they always
			// act on whichever joke was bound last.
			amuse_icon.setOnClickListener(this);
			unamuse_icon.setOnClickListener(this);
			collect_icon.setOnClickListener(this);
			share_icon.setOnClickListener(this);

			this.root = root;
		}

		/**
		 * Hides the joke content and shows the ad container. For app ads, a click goes to
		 * adData.onClicked (other ads take no click), and the logo falls back to the main image when
		 * the icon URL is empty. Each kind sets the poster and download button that it shows, as a
		 * recycled row may come from the other kind.
		 */
		private void notifyAd(final NativeADDataRef adData) {
			item_main_content.setVisibility(View.GONE);
			nativeADContainer.setVisibility(View.VISIBLE);
			if (adData.isAPP()) {
				// The poster is hidden first and shown again only when both an icon URL and an
				// image URL are present.
				img_poster.setVisibility(View.GONE);
				btn_download.setVisibility(View.VISIBLE);
				nativeADContainer.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						adData.onClicked(view);
					}
				});
				if (TextUtils.isEmpty(adData.getIconUrl())) {
					ImageLoader.getInstance().displayImage(adData.getImgUrl(),
							img_logo, DisplayConstants.getDefaultFaceImageOption());
				} else {
					ImageLoader.getInstance().displayImage(
							adData.getIconUrl(), img_logo,
							DisplayConstants.getDefaultFaceImageOption());
					if (!TextUtils.isEmpty(adData.getImgUrl())) {
						img_poster.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(adData.getImgUrl(),
								img_poster,
								DisplayConstants.getDefaultShowImageOption());
					}
				}
			} else {
				btn_download.setVisibility(View.GONE);
				img_poster.setVisibility(View.VISIBLE);
				// Clearing the listener keeps a recycled row from calling a previous app ad's
				// onClicked.
				nativeADContainer.setOnClickListener(null);
				ImageLoader.getInstance().displayImage(adData.getIconUrl(),
						img_logo, DisplayConstants.getDefaultFaceImageOption());
				ImageLoader.getInstance().displayImage(adData.getImgUrl(),
						img_poster, DisplayConstants.getDefaultShowImageOption());
			}
			text_name.setText(adData.getTitle());
			text_desc.setText(adData.getDesc());
		}

		private void notifyInfo(final Joke joke) {
			this.joke = joke;
			item_main_content.setVisibility(View.VISIBLE);
			nativeADContainer.setVisibility(View.GONE);

			// A new listener is made on each bind so that it captures this row's current joke for
			// JokeInfoActivity.
			item_main_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							JokeInfoActivity.class);
					intent.putExtra("joke", joke);
					mActivity.startActivity(intent);
				}
			});

			joke_content.setText(joke.getContent());
			// Both badges are reset before the flags are checked, so a recycled row drops the
			// previous joke's badges.
			hot_icon.setVisibility(View.GONE);
			new_icon.setVisibility(View.GONE);
			if (joke.isNew()) {
				new_icon.setVisibility(View.VISIBLE);
			}

			if (joke.isHot()) {
				hot_icon.setVisibility(View.VISIBLE);
			}

			User user = joke.getOwner();
			if (user != null) {
				user_name.setText(user.getUserName());
				ImageLoader.getInstance().displayImage(user.getFaceImgUrl(),
						user_icon, DisplayConstants.getDefaultFaceImageOption());
			} else {
				// A recycled row must not keep the previous joke's owner.
				user_name.setText("");
				ImageLoader.getInstance().displayImage(null, user_icon,
						DisplayConstants.getDefaultFaceImageOption());
			}
			notifyIcon();
		}

		/**
		 * Redraws the count text and the three mark icons from the bound joke; every icon gets a
		 * drawable in both branches, so recycled rows never keep old states.
		 */
		private void notifyIcon() {
			// The text shows the amuse, collect and share counts; the unamuse count is not part of
			// it.
			joke_info.setText("好笑 " + joke.getAmuseNum() + "   收藏 "
					+ joke.getCollectNum() + "   分享 " + joke.getShareNum());

			if (joke.isAmuse()) {
				amuse_icon.setImageResource(R.drawable.amuse_selected);
			} else {
				amuse_icon.setImageResource(R.drawable.amuse_nomal);
			}

			if (joke.isUnAmuse()) {
				unamuse_icon.setImageResource(R.drawable.unamuse_focuse);
			} else {
				unamuse_icon.setImageResource(R.drawable.unamuse_nomal);
			}

			if (joke.isCollect()) {
				collect_icon.setImageResource(R.drawable.collect_focus);
			} else {
				collect_icon.setImageResource(R.drawable.collect_nomal);
			}
		}

		/**
		 * Marks change the Joke object in place, so the state survives rebinding as long as the
		 * same Joke stays in the list.
		 */
		@Override
		public void onClick(View v) {
			// Example: with amuseNum 5 and no mark, a tap sets the flag, raises the count to 6,
			// sends the mark, and notifyIcon shows 6 at once without waiting for the server.
			switch (v.getId()) {
			case R.id.amuse_icon:
				// A mark is set once: the server has no call that takes it back, so tapping a set
				// mark again changes nothing.
				if (!joke.isAmuse()) {
					joke.setIsAmuse(true);
					joke.setAmuseNum(joke.getAmuseNum() + 1);
					JokeUtil.amuseJoke(joke.getId());
				}
				notifyIcon();
				break;
			case R.id.unamuse_icon:
				if (!joke.isUnAmuse()) {
					joke.setIsUnAmuse(true);
					joke.setUnamuseNum(joke.getUnamuseNum() + 1);
					JokeUtil.unAmuseJoke(joke.getId());
				}
				notifyIcon();
				break;
			// Collecting also needs the activity and the current auth key, unlike the other two
			// marks.
			case R.id.collect_icon:
				if (!joke.isCollect()) {
					joke.setIsCollect(true);
					joke.setCollectNum(joke.getCollectNum() + 1);
					JokeUtil.collectJoke(mActivity, UserCenter.get()
							.getAuthKey(), joke.getId());
				}
				notifyIcon();
				break;
			// Share has no once-only guard: each tap reports the share and adds one to the count
			// before the dialog opens, so the count grows even if the dialog is then dismissed.
			case R.id.share_icon:
				JokeUtil.shareJoke(joke.getId());
				joke.setShareNum(joke.getShareNum() + 1);
				notifyIcon();
				// The dialog gets the app name as title, a fixed image URL, the joke text and the
				// joke's share URL.
				ShareUtils.ShareContentModel shareContentModel = new ShareUtils.ShareContentModel();
				shareContentModel.title = mActivity.getString(R.string.app_name);
				shareContentModel.imgUrl = "https://static.example:86/static/img/xiaohua.png";
				shareContentModel.content = joke.getContent();
				shareContentModel.targetUrl = joke.getShareUrl();
				ShareDialog dialog = new ShareDialog(mActivity, shareContentModel);
				dialog.show();
				break;
			}
		}
	}
}
