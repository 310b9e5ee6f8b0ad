package com.obtenia.base.action;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

import app.action.helper.BundleHelper;

/**
 * 参数意图 (bodies in BundleHelper)
 */
public interface BundleAction {

    @Nullable
    Bundle getBundle();

    default int getInt(String name) {
        return BundleHelper.getInt(this, name);
    }

    default int getInt(String name, int defaultValue) {
        return BundleHelper.getIntOr(this, name, defaultValue);
    }

    default long getLong(String name) {
        return BundleHelper.getLong(this, name);
    }

    default long getLong(String name, int defaultValue) {
        return BundleHelper.getLongOr(this, name, defaultValue);
    }

    default float getFloat(String name) {
        return BundleHelper.getFloat(this, name);
    }

    default float getFloat(String name, int defaultValue) {
        return BundleHelper.getFloatOr(this, name, defaultValue);
    }

    default double getDouble(String name) {
        return BundleHelper.getDouble(this, name);
    }

    default double getDouble(String name, int defaultValue) {
        return BundleHelper.getDoubleOr(this, name, defaultValue);
    }

    default boolean getBoolean(String name) {
        return BundleHelper.getBoolean(this, name);
    }

    default boolean getBoolean(String name, boolean defaultValue) {
        return BundleHelper.getBooleanOr(this, name, defaultValue);
    }

    default String getString(String name) {
        return BundleHelper.getString(this, name);
    }

    default <P extends Parcelable> P getParcelable(String name) {
        return (P) BundleHelper.getParcelable(this, name);
    }

    default <S extends Serializable> S getSerializable(String name) {
        return (S) BundleHelper.getSerializable(this, name);
    }

    default ArrayList<String> getStringArrayList(String name) {
        return BundleHelper.getStringArrayList(this, name);
    }

    default ArrayList<Integer> getIntegerArrayList(String name) {
        return BundleHelper.getIntegerArrayList(this, name);
    }
}
