/*
 * An abstract class with one method; a receiver subclasses it and overrides onInstall.
 */
package com.qire.dati.shareinstall.listener;

/**
 * Receives the invite code of this install; an empty code when there is none.
 */
public abstract class AppInstallAdapter {
    public abstract void onInstall(String code);
}
