/*
 * Shows report entries as list rows, where each entry is either a section heading or a key/value
 * line. getView reuses rows through a cached ViewHolder and switches which text views are visible
 * based on the entry's head flag.
 */
package uz.yaponamama.delivery.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import uz.yaponamama.delivery.Models.ReportDetail;
import uz.yaponamama.delivery.R;

public class ReportAdapter  extends BaseAdapter {
    private Context mContext;
    private List<ReportDetail> data;
    public ReportAdapter(Context c, List<ReportDetail> d) {
        this.mContext = c;
        this.data = d;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A layout is inflated only when no recycled view is passed in; otherwise the holder
        // cached in the view's tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.report_item, null);
            holder = new ViewHolder();
            holder.header = convertView.findViewById(R.id.header);
            holder.key = convertView.findViewById(R.id.key);
            holder.value = convertView.findViewById(R.id.value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReportDetail item = data.get(position);
        // Header and key both receive the key text, and isHead only decides which of them is
        // visible, so a heading row's value is filled but hidden.
        holder.header.setText(item.getKey());
        holder.key.setText(item.getKey());
        holder.value.setText(item.getValue());

        // Visibility is set in both branches because a recycled row may come from the other kind
        // of entry.
        if(item.isHead()){
            holder.header.setVisibility(View.VISIBLE);
            holder.key.setVisibility(View.GONE);
            holder.value.setVisibility(View.GONE);
        }else{
            holder.header.setVisibility(View.GONE);
            holder.key.setVisibility(View.VISIBLE);
            holder.value.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView header,key,value;
    }
}
