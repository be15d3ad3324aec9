/*
 * Turns two topic lists into one flat list for a ListView with two row styles. initTopics adds
 * header entries with id "-1" to the caller's own lists, records the new sizes, then copies both
 * lists into topics. Ordinary entries are wrapped in "#" marks. getItemViewType marks the two
 * header positions, 0 and lastCount, as type 1, and getView picks the row style from that type.
 */
package com.dalrafen.daogrskitchen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.bean.TopicBean;
import com.dalrafen.daogrskitchen.bean.WechatTopic;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends BaseAdapter {
	private Context context;
	private List<TopicBean> topics;
	/**
	 * lastCount and dataCount are the sizes after the headers are added. Both stay 0 when either
	 * list is null, so topics stays empty.
	 */
	private int lastCount;
	private int dataCount;
	private boolean lastEmpty;

	public TopicAdapter(Context context, List<WechatTopic.LastBean> last,
			List<WechatTopic.DataBean> data) {
		this.context = context;
		topics = new ArrayList<>();
		initTopics(last, data);
	}

	/**
	 * Example: last [A, B] and data [X] become [topic_use, A, B] and [topic_hot, X]. topics is
	 * then topic_use, #A#, #B#, topic_hot, #X#, with lastCount 3. An empty last gets two header
	 * entries instead, and both are copied without "#".
	 */
	private void initTopics(List<WechatTopic.LastBean> last, List<WechatTopic.DataBean> data) {
		if (last != null && data != null) {
			if (last.size() == 0) {
				lastEmpty = true;
				last.add(0, new WechatTopic.LastBean(LanguageUtils.getInstance().getString(
						R.string.topic_use), "-1"));
				last.add(1,
						new WechatTopic.LastBean(LanguageUtils.getInstance().getString(
								R.string.topic_not_use), "-1"));
			} else {
				lastEmpty = false;
				last.add(0, new WechatTopic.LastBean(LanguageUtils.getInstance().getString(
						R.string.topic_use), "-1"));
			}

			data.add(0, new WechatTopic.DataBean(LanguageUtils.getInstance().getString(
					R.string.topic_hot), "-1"));
			lastCount = last.size();
			dataCount = data.size();
		}
		for (int i = 0; i < lastCount + dataCount; i++) {
			if (i < lastCount) {
				if (lastEmpty)
					topics.add(new TopicBean(last.get(i).getTopic_content(),
							last.get(i).getTopic_id()));
				else
					topics.add(i != 0
							? new TopicBean(
									"#" + last.get(i).getTopic_content() + "#",
									last.get(i).getTopic_id())

							: new TopicBean(last.get(i).getTopic_content(),
									last.get(i).getTopic_id()));
			} else if (i > lastCount) {
				// The case i == lastCount is the hot header, which the else below copies without
				// "#". Later data entries are read at i - lastCount.
				topics.add(new TopicBean("#"
						+ data.get(i - lastCount).getTopic_content() + "#",
						data.get(i - lastCount).getTopic_id()));
			} else {
				topics.add(new TopicBean(data.get(i - lastCount)
						.getTopic_content(), data.get(i - lastCount).getTopic_id()));
			}
		}
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public TopicBean getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Parses the id with Long.valueOf, so header rows give -1 and an id that is not a number
		// throws NumberFormatException.
		return Long.valueOf(topics.get(position).getTopic_id());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.topic_item_layout, parent, false);
			viewHolder = new TopicViewHolder();
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.id_tv_topic_content);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (TopicViewHolder) convertView.getTag();
		if (getItemViewType(position) == 1) {
			viewHolder.titleView.setTextAppearance(context, R.style.TopicTextTitle);
		} else {
			viewHolder.titleView.setTextAppearance(context, R.style.TopicTextContent);
		}
		// When last was empty, position 1 is the second header entry, and it gets its own text
		// color after the style is applied.
		if (lastEmpty && position == 1) {
			viewHolder.titleView.setTextColor(Color.parseColor("#4D4D4D"));
		}
		viewHolder.titleView.setText(topics.get(position).getTopic_content());
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 only at position 0 and at lastCount, which matches the 2 types that
		// getViewTypeCount returns.
		return position != 0 && position != lastCount ? 0 : 1;
	}

	public List<TopicBean> getTopics() {
		return topics;
	}

	class TopicViewHolder {
		private TextView titleView;
	}
}
