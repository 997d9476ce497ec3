// Stand-in for the framework's SortAdapter, written from the app's callers: rows built in code
// with a letter header at the start of each group; a tap reports the item.
package cn.appoa.aframework.widget.side;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SortAdapter extends SortBaseAdapter {

    public SortAdapter(Context context, List<Sort> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder(parent.getContext());
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        final Sort sort = getItem(position);
        holder.letter.setText(sort.getInitialLetter());
        holder.letter.setVisibility(isFirstOfSection(position) ? View.VISIBLE : View.GONE);
        holder.name.setText(sort.name);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortClickListener.onSortClick(position, sort);
            }
        });
        return convertView;
    }

    private static final class RowHolder {
        final LinearLayout root;
        final TextView letter;
        final TextView name;

        RowHolder(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            int padH = (int) (15 * density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            letter = new TextView(context);
            letter.setBackgroundColor(0xFFF0F0F0);
            letter.setTextColor(0xFF999999);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            letter.setPadding(padH, (int) (4 * density), padH, (int) (4 * density));
            root.addView(letter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            name = new TextView(context);
            name.setTextColor(0xFF333333);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setGravity(Gravity.CENTER_VERTICAL);
            name.setPadding(padH, 0, padH, 0);
            name.setMinHeight((int) (45 * density));
            name.setBackgroundColor(0xFFFFFFFF);
            root.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
