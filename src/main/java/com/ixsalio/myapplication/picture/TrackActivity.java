package com.ixsalio.myapplication.picture;

/**
 * Layer between Base3Activity and Mvp3Activity; it adds no hooks of its own.
 */
public abstract class TrackActivity extends Base3Activity {
}
