/*
 * Binds stored library records into list rows and handles the delete and open actions for each
 * row. convert fills a row: the image from the record's path, the creation time, and the words
 * split on "||" and rejoined with ";". The delete icon asks for confirmation, deletes the record
 * through IdentifyLibRepository and reloads all records. When none remain it notifies the
 * OnDeleteListener; otherwise it swaps the reloaded list in through setData. Tapping the row
 * passes the record to OcrRecognizer.startResultActivity.
 */
package com.zenrolin.identifys.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.zenrolin.identifys.R;
import com.zenrolin.identifys.callback.core.ItemViewHolder;
import com.zenrolin.identifys.callback.core.indexed.BaseRecyclerAdapter;
import com.zenrolin.identifys.database.IdentifyLibRepository;
import com.zenrolin.identifys.entity.db.IdentifyLibInfo;
import com.zenrolin.identifys.image.OcrRecognizer;

import java.util.List;

public final class IdentifyLibAdapter extends BaseRecyclerAdapter<IdentifyLibInfo> {
    /**
     * Called only when a delete leaves the repository empty; on that path the adapter does not
     * reload its own rows.
     */
    private OnDeleteListener listener;

    public final OnDeleteListener getListener() {
        return this.listener;
    }

    public final void setListener(OnDeleteListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    /**
     * The int goes to BaseRecyclerAdapter unchanged; the null checks run after super because Java
     * requires the super call first.
     */
    public IdentifyLibAdapter(Context mContext, List<IdentifyLibInfo> libList, int i) {
        super(mContext, libList, i);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(libList, "libList");
    }

    /**
     * The click handlers capture data, so each delete or open acts on the record this row was last
     * bound to.
     */
    @Override
    protected void convert(ItemViewHolder holder, final IdentifyLibInfo data, int i) {
        Boolean hasWords = null;
        StringBuffer stringBuffer;
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(data, "data");

        ImageView imageView = (ImageView) holder.findView(R.id.iv_lb);
        if (imageView != null) {
            // The stored image path is treated as a URI string and handed straight to the
            // ImageView to load.
            imageView.setImageURI(Uri.parse(data.getImgPath()));
        }

        String createTime = data.getCreateTime();
        // Throws IllegalStateException when createTime is null, so every record shown needs a
        // creation time.
        Intrinsics.checkExpressionValueIsNotNull(createTime, "data?.createTime");
        holder.setText(R.id.tv_time, createTime);
        CharSequence words = data.getWords();
        if (words != null) {
            hasWords = Boolean.valueOf(words.length() > 0);
        }

        // Null or empty words clear the label, so a recycled row shows none of another record's
        // words.
        if (hasWords == null || !hasWords.booleanValue()) {
            holder.setText(R.id.tv_lb, "");
        } else {
            List<String> list = null;
            String words2 = data.getWords();
            if (words2 != null) {
                // The "||" delimiter is matched literally, not as a regex, and limit 0 keeps every
                // piece; for example "cat||dog" becomes ["cat", "dog"] and is shown as "cat;dog;"
                // with a trailing semicolon.
                list = StringsKt.split(words2, new String[]{"||"}, false, 0);
            }

            StringBuffer stringBuffer2 = new StringBuffer();
            if (list != null) {

                for (String str : list) {
                    stringBuffer2.append(str);
                    stringBuffer2.append(";");
                }
                stringBuffer = stringBuffer2;

                holder.setText(R.id.tv_lb, stringBuffer);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }

        }

        ImageView imageView2 = (ImageView) holder.findView(R.id.iv_delete);
        if (imageView2 != null) {
            imageView2.setOnClickListener(new View.OnClickListener() {

                public final void onClick(View view) {
                    // A new confirmation dialog is built on each tap; only the positive button
                    // deletes, and the negative button uses the no-op CancelClickListener.
                    new AlertDialog.Builder(IdentifyLibAdapter.this.getContext()).setMessage("确定删除该数据吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        public final void onClick(DialogInterface dialogInterface, int i) {
                            Context context = IdentifyLibAdapter.this.getContext();
                            // The record is deleted before the reload, so the count below already
                            // reflects the removal.
                            IdentifyLibRepository.companion.delete(context, data);
                            List<IdentifyLibInfo> all = IdentifyLibRepository.companion.loadAll(IdentifyLibAdapter.this.getContext());
                            Integer valueOf = all != null ? Integer.valueOf(all.size()) : null;
                            // For example, deleting the last of 1 record gives 0 and goes to the
                            // listener; deleting one of 3 leaves 2, which setData then shows.
                            if (valueOf.intValue() == 0) {
                                if (IdentifyLibAdapter.this.getListener() != null) {
                                    OnDeleteListener listener = IdentifyLibAdapter.this.getListener();
                                    if (listener != null) {
                                        listener.onDelete();
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            setData(IdentifyLibRepository.companion.loadAll(getContext()));
                        }
                    }).setNegativeButton("取消", CancelClickListener.INSTANCE).create().show();
                }
            });
        }

        holder.setClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the result screen for the record that was bound to this row.
                OcrRecognizer.INSTANCE.startResultActivity(getContext(), data);
            }


        });
    }

    /**
     * Replaces the backing list through BaseRecyclerAdapter.replaceData and then redraws every
     * row; a null list fails the check.
     */
    public final void setData(List<IdentifyLibInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "mList");
        replaceData(list);
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host to react when the last record has been deleted.
     */
    public interface OnDeleteListener {
        void onDelete();
    }
}
