package com.talrilia.util;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

import com.talrilia.data.resolver.impl.CommentCotentEntity;
import com.talrilia.metal.R;

@RunWith(RobolectricTestRunner.class)
public class XmlUtillsTest {

	@Test
	public void eachRecordTagStartsAnEntityThatLaterTagsFill() {
		List<?> list = XmlUtills.parse("<doc><id>1</id><content>a</content><id>2</id><content>b</content></doc>",
				CommentCotentEntity.class, new String[] { "id", "content" });
		assertEquals(2, list.size());
		assertEquals("2", ((CommentCotentEntity) list.get(1)).getId());
		assertEquals("b", ((CommentCotentEntity) list.get(1)).getContent());
	}

	@Test
	public void splashLayoutShowsTheAppName() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View v = activity.getLayoutInflater().inflate(R.layout.splash, null);
		assertEquals(activity.getString(R.string.app_name), ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString());
	}
}
