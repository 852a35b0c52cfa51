/*
 * Stores, deletes and lists IdentifyLibInfo rows through LitePal. Callers reach these operations
 * only through the single static companion instance, since the Companion constructor is private.
 */
package com.zenrolin.identifys.database;

import android.content.Context;

import com.zenrolin.identifys.entity.db.IdentifyLibInfo;

import java.util.List;

import org.litepal.LitePal;

/**
 * 识别库 Repository
 */
public final class IdentifyLibRepository {
    //单例模式
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * 保存id编码结构库
         */
        public final void save(Context context,IdentifyLibInfo info) {
            info.save();
        }
        /**
         * 删除id编码结构库
         */
        public final void delete(Context context,IdentifyLibInfo info) {
            // Deletion goes by the record's id alone, so info must already have been saved.
            LitePal.delete(IdentifyLibInfo.class, info.getId());
        }
        /**
         * 加载所有id编码结构库
         */
        public final List<IdentifyLibInfo> loadAll(Context context) {
            return LitePal.findAll(IdentifyLibInfo.class);
        }
    }
}
