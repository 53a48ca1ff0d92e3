package ir.quavolio.postbank.modules.contracts.api.di;

import ir.quavolio.postbank.modules.contracts.api.ProfileApi;

/**
 * Exposes the ProfileApi instance built by DaggerProfileComponent.
 */
public interface ProfileComponent {

    ProfileApi getProfileApi();
}
