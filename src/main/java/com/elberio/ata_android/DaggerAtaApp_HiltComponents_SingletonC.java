/*
 * Builds and wires the app's dependency graph as a tree of Dagger/Hilt component implementations:
 * a singleton component at the root, with activity-retained, activity, fragment, view, view-model
 * and service components below it. Each component keeps references to its ancestors and creates
 * its children only through builder classes that check their required arguments before building.
 * Long-lived objects such as the HTTP stack, the API interfaces and the IStatics object live in
 * the singleton component behind memoizing providers, so every descendant reads the same instance.
 * View models are looked up by class name in a map of id-based switching providers, which
 * construct each one on demand from singleton and view-model-scoped dependencies.
 */
package com.elberio.ata_android;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.elberio.ata_android.child.ChildModeApiImpl;
import com.elberio.ata_android.push.SystemPushModule_ProviderApiFactory;
import com.elberio.ata_android.share.ShareModule;
import com.elberio.ata_android.share.ShareModule_ProviderLoginFactory;
import com.elberio.ata_android.share.ShareModule_ProviderShareFactory;
import com.elberio.baseapi.ILogin;
import com.elberio.baseapi.IStatics;
import com.elberio.baseui.base.ReportViewModel;
import com.elberio.baseui.base.ReportViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.chat.statics.ByteDanceStartUp;
import com.elberio.chat.statics.StaticModule;
import com.elberio.chat.statics.StaticModule_ProviderStaticApiFactory;
import com.elberio.core_app.AtaApplication_MembersInjector;
import com.elberio.core_app.character.CharacterActivity;
import com.elberio.core_app.character.CharacterActivityViewModel;
import com.elberio.core_app.character.CharacterActivityViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.character.build.CharacterAvatarAIScreenViewModel;
import com.elberio.core_app.character.build.CharacterAvatarAIScreenViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.character.build.CharacterCreatorActivity;
import com.elberio.core_app.character.build.CharacterCreatorActivity_MembersInjector;
import com.elberio.core_app.character.build.CharacterCreatorViewModel;
import com.elberio.core_app.character.build.CharacterCreatorViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.character.comment.CharacterCommentActivity;
import com.elberio.core_app.character.comment.CommentViewModel;
import com.elberio.core_app.character.comment.CommentViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.character.dlc.CharacterDlcCreatorActivity;
import com.elberio.core_app.character.dlc.CharacterDlcCreatorActivity_MembersInjector;
import com.elberio.core_app.character.dlc.CharacterDlcCreatorViewModel;
import com.elberio.core_app.character.dlc.CharacterDlcCreatorViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.character.info.DlcAnimateViewModel;
import com.elberio.core_app.character.info.DlcAnimateViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.character.init.CharacterInitActivity;
import com.elberio.core_app.character.init.CharacterInitViewModel;
import com.elberio.core_app.character.init.CharacterInitViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.character.my.MyCharacters;
import com.elberio.core_app.character.my.MyCharactersViewModel;
import com.elberio.core_app.character.my.MyCharactersViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.chat.ChatActivity;
import com.elberio.core_app.chat.ChatViewModel;
import com.elberio.core_app.chat.ChatViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.chat.memoryBall.MemoryBallCoverActivity;
import com.elberio.core_app.chat.memoryBall.MemoryBallCoverViewModel;
import com.elberio.core_app.chat.memoryBall.MemoryBallCoverViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.chat.memoryBall.MemoryBallFeedActivity;
import com.elberio.core_app.chat.memoryBall.MemoryBallFeedViewModel;
import com.elberio.core_app.chat.memoryBall.MemoryBallFeedViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.chat.memoryBall.detail.MemoryBallDetailActivity;
import com.elberio.core_app.chat.memoryBall.detail.MemoryBallDetailViewModel;
import com.elberio.core_app.chat.memoryBall.detail.MemoryBallDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.chat.memoryBall.detail.MemoryBallStartAnimateActivity;
import com.elberio.core_app.chat.memoryBall.modify.MemoryBallChangeImageActivity;
import com.elberio.core_app.chat.memoryBall.modify.MemoryBallChangeImageViewModel;
import com.elberio.core_app.chat.memoryBall.modify.MemoryBallChangeImageViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.chat.memoryBall.modify.MemoryBallSelectTitleActivity;
import com.elberio.core_app.chat.memoryBall.modify.MemoryBallSelectTitleViewModel;
import com.elberio.core_app.chat.memoryBall.modify.MemoryBallSelectTitleViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.chat.memoryBall.share.MemoryShareActivity;
import com.elberio.core_app.chat.memoryBall.share.MemoryShareViewModel;
import com.elberio.core_app.chat.memoryBall.share.MemoryShareViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.child.ChildModeViewModel;
import com.elberio.core_app.child.ChildModeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.child.ChildSettingActivity;
import com.elberio.core_app.login.LoginActivity;
import com.elberio.core_app.login.LoginPhoneViewModel;
import com.elberio.core_app.login.LoginPhoneViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.login.ModifyUserInfo;
import com.elberio.core_app.login.ModifyUserViewModel;
import com.elberio.core_app.login.ModifyUserViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.main.CharacterSearchActivity;
import com.elberio.core_app.main.CharacterSearchViewModel;
import com.elberio.core_app.main.CharacterSearchViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.main.ChatTabViewModel;
import com.elberio.core_app.main.ChatTabViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.main.MainActivity;
import com.elberio.core_app.main.MainViewModel;
import com.elberio.core_app.main.MainViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.main.UpdateMgr;
import com.elberio.core_app.notify.NotifyActivity;
import com.elberio.core_app.notify.NotifyCommentActivity;
import com.elberio.core_app.notify.NotifyNewContentActivity;
import com.elberio.core_app.notify.NotifySubViewModel;
import com.elberio.core_app.notify.NotifySubViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.notify.NotifyViewModel;
import com.elberio.core_app.notify.NotifyViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.notify.NotifyZanActivity;
import com.elberio.core_app.setting.SettingActivity;
import com.elberio.core_app.setting.SettingActivityViewModel;
import com.elberio.core_app.setting.SettingActivityViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.setting.SettingCommonActivity;
import com.elberio.core_app.setting.SettingCommonViewModel;
import com.elberio.core_app.setting.SettingCommonViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.setting.SettingPushActivity;
import com.elberio.core_app.setting.SettingPushActivityViewModel;
import com.elberio.core_app.setting.SettingPushActivityViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.startUp.FlipperStartup;
import com.elberio.core_app.startUp.ServerCfgStartUp;
import com.elberio.core_app.startUp.SplashViewModel;
import com.elberio.core_app.startUp.SplashViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elberio.core_app.startUp.SystemPushStartUp;
import com.elberio.core_app.utils.TTS;
import com.elberio.core_data.Resp.ApiResp_ProviderCharacterApiFactory;
import com.elberio.core_data.Resp.ApiResp_ProviderChatApiFactory;
import com.elberio.core_data.Resp.ApiResp_ProviderCommonApiFactory;
import com.elberio.core_data.Resp.ApiResp_ProviderDlcFactory;
import com.elberio.core_data.Resp.ApiResp_ProviderDownloadeFactory;
import com.elberio.core_data.Resp.ApiResp_ProviderMemoryBallFactory;
import com.elberio.core_data.Resp.ApiResp_ProviderPushFactory;
import com.elberio.core_data.Resp.ApiResp_ProviderStreamFactory;
import com.elberio.core_data.Resp.ApiResp_ProviderTTSFactory;
import com.elberio.core_data.Resp.ApiResp_ProviderUserInterfaceFactory;
import com.elberio.core_data.api.AtaPushApi;
import com.elberio.core_data.api.CharacterApi;
import com.elberio.core_data.api.ChatApi;
import com.elberio.core_data.api.CommonApi;
import com.elberio.core_data.api.DlcApi;
import com.elberio.core_data.api.FileDownloader;
import com.elberio.core_data.api.MemoryBallApi;
import com.elberio.core_data.api.StreamApi;
import com.elberio.core_data.api.SystemPushApi;
import com.elberio.core_data.api.TTSApi;
import com.elberio.core_data.api.UserApi;
import com.elberio.core_data.di.NetworkModule_ProviderMoshiFactory;
import com.elberio.core_data.di.NetworkModule_ProviderOkhttpFactory;
import com.elberio.core_data.di.NetworkModule_ProviderRetrofitAtaBinFactory;
import com.elberio.core_data.di.NetworkModule_ProviderRetrofitFactory;
import com.elberio.utils.ImageLoaderStartUp;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.squareup.moshi.Moshi;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import fun.ata.chat.wxapi.WXEntryActivity;
import fun.ata.chat.wxapi.WXEntryActivity_MembersInjector;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds no state of its own; all state lives in the nested builder and component classes, and
 * outside code reaches the graph only through builder().
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAtaApp_HiltComponents_SingletonC {
  // Returns a fresh, empty builder each call, so separate callers never share partially configured
  // module fields.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the modules the root component needs; applicationContextModule must be set before
  // build(), while staticModule may be left null and is then filled in.
  public static final class Builder {
    /**
     * Supplies the Application and Context that several view models and start-up helpers receive;
     * it is the one module the caller must provide.
     */
    public ApplicationContextModule applicationContextModule;

    /**
     * Backs the IStatics binding; build() creates a default StaticModule when this is still null.
     */
    public StaticModule staticModule;

    public Builder() {
    }

    /**
     * Rejects null right away with checkNotNull, so a missing context surfaces at the call site
     * rather than deep inside build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Produces the root component; calling it twice on the same builder yields two independent
     * graphs that share only the module objects.
     */
    public AtaApp_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if applicationContextModule was never set, which stops the
      // graph from being built without an Application context.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Defaults the module lazily, so one builder reused for several builds passes the same
      // StaticModule instance to each resulting component.
      if (staticModule == null) {
        this.staticModule = new StaticModule();
      }
      // The SingletonCImpl constructor runs initialize() at once, so every singleton provider
      // field is assigned before this reference escapes.
      return new SingletonCImpl(applicationContextModule, staticModule);
    }
  }

  // Builds one activity-retained component; the SavedStateHandleHolder is its only required input
  // and the singleton parent is fixed by the constructor.
  public static final class ActivityRetainedCBuilder implements AtaApp_HiltComponents.ActivityRetainedC.Builder {
    public final SingletonCImpl singletonCImpl;

    /**
     * Stays null until savedStateHandleHolder() is called; build() checks it before creating the
     * component.
     */
    public SavedStateHandleHolder savedStateHandleHolder;

    public ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Stores the holder after a null check and returns this so calls can be chained into build().
     */
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Each call creates a new ActivityRetainedCImpl, so reusing the builder does not share
     * retained-scope objects such as the lifecycle provider.
     */
    @Override
    public AtaApp_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Builds an activity component under a given retained component, which lets all activities of
  // one retained scope share its view-model builder parent.
  public static final class ActivityCBuilder implements AtaApp_HiltComponents.ActivityC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Set by activity() and required by build(); the ActivityCImpl receives it but keeps only its
     * parent references.
     */
    public Activity activity;

    public ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Null activities are refused here with NullPointerException instead of failing later inside
     * injection.
     */
    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws IllegalStateException when no activity was supplied, then creates a component bound
     * to both ancestor components.
     */
    @Override
    public AtaApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builds a fragment component that inherits singleton, retained and activity parents from the
  // activity component that created this builder.
  public static final class FragmentCBuilder implements AtaApp_HiltComponents.FragmentC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    /**
     * Required before build(); passed on to FragmentCImpl's constructor.
     */
    public Fragment fragment;

    public FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Verifies the fragment was set, then creates a component whose view-model factory is
     * delegated to the owning activity component.
     */
    @Override
    public AtaApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Builds the component for views that live inside a fragment, carrying all four ancestor
  // components so lookups can reach any of them.
  public static final class ViewWithFragmentCBuilder implements AtaApp_HiltComponents.ViewWithFragmentC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    public View view;

    public ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Fails with IllegalStateException if view() was not called, otherwise wraps the view together
     * with the full ancestor chain.
     */
    @Override
    public AtaApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builds a view component attached directly to an activity rather than to a fragment, so it
  // carries three ancestors instead of four.
  public static final class ViewCBuilder implements AtaApp_HiltComponents.ViewC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public View view;

    public ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Same required-view check as the fragment-hosted variant, but the resulting component has no
     * fragment parent.
     */
    @Override
    public AtaApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builds the per-view-model component; unlike the other builders it needs two inputs, the
  // SavedStateHandle and the ViewModelLifecycle.
  public static final class ViewModelCBuilder implements AtaApp_HiltComponents.ViewModelC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Set through savedStateHandle(); build() rejects a builder where it is still null.
     */
    public SavedStateHandle savedStateHandle;

    /**
     * Set through viewModelLifecycle(); checked alongside the handle, so both setters must run
     * before build().
     */
    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Both checks run before construction, so a missing lifecycle is reported even when the handle
     * is present, and neither is ever null inside ViewModelCImpl.
     */
    @Override
    public AtaApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // A new ShareModule is created for every view-model component, so share-related objects
      // built from it are not reused across view-model components.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, new ShareModule(), savedStateHandle, viewModelLifecycle);
    }
  }

  // Builds a service component; it is created directly from the singleton component because
  // services have no activity ancestors.
  public static final class ServiceCBuilder implements AtaApp_HiltComponents.ServiceC.Builder {
    public final SingletonCImpl singletonCImpl;

    public Service service;

    public ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Requires the service to be set, then creates a component that keeps only the singleton
     * parent.
     */
    @Override
    public AtaApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Carries the singleton, retained, activity and fragment parents for a fragment-hosted view; it
  // declares no bindings of its own.
  public static final class ViewWithFragmentCImpl extends AtaApp_HiltComponents.ViewWithFragmentC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    /**
     * Self-reference kept so code inside the component can pass "this component" uniformly to
     * builders and providers, as the other components do.
     */
    public final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    public ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment-level component; its only behaviour is handing out a view-model factory and a builder
  // for views inside this fragment.
  public static final class FragmentCImpl extends AtaApp_HiltComponents.FragmentC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    /**
     * Self-reference passed to ViewWithFragmentCBuilder so child view components know their
     * fragment parent.
     */
    public final FragmentCImpl fragmentCImpl = this;

    public FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity component, so a fragment's view models come from the same key set
     * and the same retained parent as its activity's.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Each call returns a new builder bound to this fragment and its ancestors; nothing is cached
     * between calls.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Activity-hosted view component holding the three parent references and exposing nothing
  // further.
  public static final class ViewCImpl extends AtaApp_HiltComponents.ViewC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final ViewCImpl viewCImpl = this;

    public ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity-level component: performs member injection for the listed activities and hands out
  // builders for fragments, views and view models.
  public static final class ActivityCImpl extends AtaApp_HiltComponents.ActivityC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self-reference handed to FragmentCBuilder and ViewCBuilder so their components can reach
     * this activity component.
     */
    public final ActivityCImpl activityCImpl = this;

    public ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Forwards to injectWXEntryActivity2, which sets the activity's IStatics field from the
     * singleton provider.
     */
    @Override
    public void injectWXEntryActivity(WXEntryActivity wXEntryActivity) {
      injectWXEntryActivity2(wXEntryActivity);
    }

    @Override
    public void injectCharacterCreatorActivity(
        CharacterCreatorActivity characterCreatorActivity) {
      injectCharacterCreatorActivity2(characterCreatorActivity);
    }

    @Override
    public void injectCharacterDlcCreatorActivity(
        CharacterDlcCreatorActivity characterDlcCreatorActivity) {
      injectCharacterDlcCreatorActivity2(characterDlcCreatorActivity);
    }

    /**
     * Body is empty, as for every inject method below that does not forward: this activity
     * receives no member injection from this component.
     */
    @Override
    public void injectChatActivity(ChatActivity chatActivity) {
    }

    @Override
    public void injectCharacterActivity(CharacterActivity characterActivity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public void injectCharacterSearchActivity(CharacterSearchActivity characterSearchActivity) {
    }

    @Override
    public void injectChildSettingActivity(ChildSettingActivity childSettingActivity) {
    }

    @Override
    public void injectMyCharacters(MyCharacters myCharacters) {
    }

    @Override
    public void injectNotifyActivity(NotifyActivity notifyActivity) {
    }

    @Override
    public void injectNotifyCommentActivity(NotifyCommentActivity notifyCommentActivity) {
    }

    @Override
    public void injectNotifyZanActivity(NotifyZanActivity notifyZanActivity) {
    }

    @Override
    public void injectNotifyNewContentActivity(NotifyNewContentActivity notifyNewContentActivity) {
    }

    @Override
    public void injectModifyUserInfo(ModifyUserInfo modifyUserInfo) {
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
    }

    @Override
    public void injectCharacterInitActivity(CharacterInitActivity characterInitActivity) {
    }

    @Override
    public void injectCharacterCommentActivity(CharacterCommentActivity characterCommentActivity) {
    }

    @Override
    public void injectMemoryBallCoverActivity(MemoryBallCoverActivity memoryBallCoverActivity) {
    }

    @Override
    public void injectMemoryBallStartAnimateActivity(
        MemoryBallStartAnimateActivity memoryBallStartAnimateActivity) {
    }

    @Override
    public void injectMemoryBallFeedActivity(MemoryBallFeedActivity memoryBallFeedActivity) {
    }

    @Override
    public void injectMemoryBallDetailActivity(MemoryBallDetailActivity memoryBallDetailActivity) {
    }

    @Override
    public void injectMemoryBallSelectTitleActivity(
        MemoryBallSelectTitleActivity memoryBallSelectTitleActivity) {
    }

    @Override
    public void injectMemoryBallChangeImageActivity(
        MemoryBallChangeImageActivity memoryBallChangeImageActivity) {
    }

    @Override
    public void injectMemoryShareActivity(MemoryShareActivity memoryShareActivity) {
    }

    @Override
    public void injectSettingActivity(SettingActivity settingActivity) {
    }

    @Override
    public void injectSettingCommonActivity(SettingCommonActivity settingCommonActivity) {
    }

    @Override
    public void injectSettingPushActivity(SettingPushActivity settingPushActivity) {
    }

    /**
     * Returns a new fragment builder bound to this activity and its ancestors on every call.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Returns a new view builder for views attached to this activity, again without caching.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Creates a new InternalFactoryFactory per call, pairing the allowed view-model keys with a
     * fresh ViewModelCBuilder tied to this activity's retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Lists one key per view model registered in ViewModelCImpl.getHiltViewModelMap; a view model
     * added to that map also needs its key here.
     */
    @Override
    public Set<String> getViewModelKeys() {
      // Builds a 28-element immutable set, one key for each view-model class that ViewModelCImpl
      // can construct.
      return ImmutableSet.<String>of(CharacterActivityViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CharacterAvatarAIScreenViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CharacterCreatorViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CharacterDlcCreatorViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CharacterInitViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CharacterSearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChatTabViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChatViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChildModeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CommentViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DlcAnimateViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LoginPhoneViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MainViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MemoryBallChangeImageViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MemoryBallCoverViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MemoryBallDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MemoryBallFeedViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MemoryBallSelectTitleViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MemoryShareViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ModifyUserViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MyCharactersViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NotifySubViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NotifyViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ReportViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SettingActivityViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SettingCommonViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SettingPushActivityViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SplashViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    /**
     * Returns a new view-model builder on every call; callers must still set the handle and
     * lifecycle before build().
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Sets WXEntryActivity's IStatics field to the singleton instance and returns the same
     * activity object.
     */
    public final WXEntryActivity injectWXEntryActivity2(WXEntryActivity instance) {
      // staticsProvider is memoized, so this activity receives the same IStatics object as the
      // application and every view model.
      WXEntryActivity_MembersInjector.injectStatics(instance, singletonCImpl.staticsProvider.get());
      return instance;
    }

    /**
     * Same injection as for WXEntryActivity: only the IStatics field is set, from the singleton
     * provider.
     */
    public final CharacterCreatorActivity injectCharacterCreatorActivity2(
        CharacterCreatorActivity instance) {
      CharacterCreatorActivity_MembersInjector.injectStatics(instance, singletonCImpl.staticsProvider.get());
      return instance;
    }

    /**
     * Sets CharacterDlcCreatorActivity's IStatics field to the shared singleton instance and
     * returns the activity.
     */
    public final CharacterDlcCreatorActivity injectCharacterDlcCreatorActivity2(
        CharacterDlcCreatorActivity instance) {
      CharacterDlcCreatorActivity_MembersInjector.injectStatics(instance, singletonCImpl.staticsProvider.get());
      return instance;
    }
  }

  // Activity-retained component: owns a single ActivityRetainedLifecycle and is the parent for
  // activity and view-model components of one retained scope.
  public static final class ActivityRetainedCImpl extends AtaApp_HiltComponents.ActivityRetainedC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck by initialize(), so every get() on this component returns the same
     * lifecycle object.
     */
    public Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    public ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Must run inside the constructor so the lifecycle provider is assigned before any child
      // builder or getActivityRetainedLifecycle() can reach it.
      initialize(savedStateHandleHolderParam);

    }

    /**
     * Assigns the lifecycle provider; it is the only field this initializer sets.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Id 0 selects the lifecycle case in SwitchingProvider; DoubleCheck makes creation lazy and
      // ensures the factory runs at most once per component.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Gives each activity a new builder whose components share this retained component as parent.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Returns the memoized lifecycle; the first call triggers its creation through
     * SwitchingProvider case 0.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Maps an integer id to one binding; this component has a single binding, so only id 0 is
     * valid.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      /**
       * Selects the case in get(); any value other than 0 ends in AssertionError.
       */
      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      /**
       * Looks up the binding by id at call time, so the provider object itself holds no instance
       * and any caching comes from the DoubleCheck wrapper.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // Delegates to the Hilt lifecycle factory; the result is cached by the DoubleCheck in
          // initialize().
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Reached only if an id is passed that no case covers; adding a binding needs both a new
          // case and a matching id in initialize().
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Per-view-model component: holds one provider per view model plus scoped TTS and UpdateMgr
  // providers, and serves them through a class-name map.
  public static final class ViewModelCImpl extends AtaApp_HiltComponents.ViewModelC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The ShareModule created by ViewModelCBuilder; the share and login factories below read from
     * this same instance.
     */
    public final ShareModule shareModule;

    /**
     * Self-reference given to every SwitchingProvider so cases can reach ttsProvider,
     * updateMgrProvider, provideLogin() and shareModule.
     */
    public final ViewModelCImpl viewModelCImpl = this;

    /**
     * Not wrapped in DoubleCheck, so each get() constructs a new view model; this holds for all
     * view-model providers in this class.
     */
    public Provider<CharacterActivityViewModel> characterActivityViewModelProvider;

    public Provider<CharacterAvatarAIScreenViewModel> characterAvatarAIScreenViewModelProvider;

    /**
     * Memoized per ViewModelCImpl: every view model built by one component instance shares a
     * single TTS object.
     */
    public Provider<TTS> ttsProvider;

    public Provider<CharacterCreatorViewModel> characterCreatorViewModelProvider;

    public Provider<CharacterDlcCreatorViewModel> characterDlcCreatorViewModelProvider;

    public Provider<CharacterInitViewModel> characterInitViewModelProvider;

    public Provider<CharacterSearchViewModel> characterSearchViewModelProvider;

    public Provider<ChatTabViewModel> chatTabViewModelProvider;

    public Provider<ChatViewModel> chatViewModelProvider;

    public Provider<ChildModeViewModel> childModeViewModelProvider;

    public Provider<CommentViewModel> commentViewModelProvider;

    public Provider<DlcAnimateViewModel> dlcAnimateViewModelProvider;

    public Provider<LoginPhoneViewModel> loginPhoneViewModelProvider;

    /**
     * Memoized like ttsProvider, so MainViewModel and SettingActivityViewModel built by the same
     * component receive the same UpdateMgr.
     */
    public Provider<UpdateMgr> updateMgrProvider;

    public Provider<MainViewModel> mainViewModelProvider;

    public Provider<MemoryBallChangeImageViewModel> memoryBallChangeImageViewModelProvider;

    public Provider<MemoryBallCoverViewModel> memoryBallCoverViewModelProvider;

    public Provider<MemoryBallDetailViewModel> memoryBallDetailViewModelProvider;

    public Provider<MemoryBallFeedViewModel> memoryBallFeedViewModelProvider;

    public Provider<MemoryBallSelectTitleViewModel> memoryBallSelectTitleViewModelProvider;

    public Provider<MemoryShareViewModel> memoryShareViewModelProvider;

    public Provider<ModifyUserViewModel> modifyUserViewModelProvider;

    public Provider<MyCharactersViewModel> myCharactersViewModelProvider;

    public Provider<NotifySubViewModel> notifySubViewModelProvider;

    public Provider<NotifyViewModel> notifyViewModelProvider;

    public Provider<ReportViewModel> reportViewModelProvider;

    public Provider<SettingActivityViewModel> settingActivityViewModelProvider;

    public Provider<SettingCommonViewModel> settingCommonViewModelProvider;

    public Provider<SettingPushActivityViewModel> settingPushActivityViewModelProvider;

    public Provider<SplashViewModel> splashViewModelProvider;

    /**
     * Stores its ancestors and the ShareModule, then runs initialize(); the handle and lifecycle
     * are passed straight through to it.
     */
    public ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ShareModule shareModuleParam,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.shareModule = shareModuleParam;

      // Must follow the field assignments above, because the providers created here later read
      // shareModule and the singleton component.
      initialize(shareModuleParam, savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Not cached: every call asks the share module for a new ILogin, combining it with the
     * singleton IStatics object.
     */
    public final ILogin provideLogin() {
      return ShareModule_ProviderLoginFactory.providerLogin(shareModule, singletonCImpl.staticsProvider.get());
    }

    /**
     * Assigns every provider field; none of them builds anything yet, since each SwitchingProvider
     * resolves its id only when get() is called.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final ShareModule shareModuleParam,
        final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids are arbitrary but must match the case labels in SwitchingProvider.get(); here id 0
      // builds CharacterActivityViewModel.
      this.characterActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.characterAvatarAIScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      // TTS uses id 3 and is assigned before the id-2 creator provider; assignment order does not
      // matter as long as every field is set before the first get().
      this.ttsProvider = DoubleCheck.provider(new SwitchingProvider<TTS>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3));
      this.characterCreatorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.characterDlcCreatorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.characterInitViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.characterSearchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.chatTabViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.childModeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.commentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.dlcAnimateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.loginPhoneViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      // UpdateMgr is id 14, out of sequence between the main view model's id 13 and id 15; again
      // only the id-to-case mapping matters.
      this.updateMgrProvider = DoubleCheck.provider(new SwitchingProvider<UpdateMgr>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14));
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.memoryBallChangeImageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.memoryBallCoverViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.memoryBallDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.memoryBallFeedViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.memoryBallSelectTitleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.memoryShareViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.modifyUserViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.myCharactersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.notifySubViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.notifyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.reportViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.settingActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.settingCommonViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.settingPushActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
    }

    /**
     * Builds a new immutable map on each call from the already assigned provider fields, keyed by
     * each view model's fully qualified class name.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The expected size of 28 equals the number of entries; the raw (Provider) casts let typed
      // providers be stored as Provider<ViewModel> without copying.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(28).put("com.elberio.core_app.character.CharacterActivityViewModel", ((Provider) characterActivityViewModelProvider)).put("com.elberio.core_app.character.build.CharacterAvatarAIScreenViewModel", ((Provider) characterAvatarAIScreenViewModelProvider)).put("com.elberio.core_app.character.build.CharacterCreatorViewModel", ((Provider) characterCreatorViewModelProvider)).put("com.elberio.core_app.character.dlc.CharacterDlcCreatorViewModel", ((Provider) characterDlcCreatorViewModelProvider)).put("com.elberio.core_app.character.init.CharacterInitViewModel", ((Provider) characterInitViewModelProvider)).put("com.elberio.core_app.main.CharacterSearchViewModel", ((Provider) characterSearchViewModelProvider)).put("com.elberio.core_app.main.ChatTabViewModel", ((Provider) chatTabViewModelProvider)).put("com.elberio.core_app.chat.ChatViewModel", ((Provider) chatViewModelProvider)).put("com.elberio.core_app.child.ChildModeViewModel", ((Provider) childModeViewModelProvider)).put("com.elberio.core_app.character.comment.CommentViewModel", ((Provider) commentViewModelProvider)).put("com.elberio.core_app.character.info.DlcAnimateViewModel", ((Provider) dlcAnimateViewModelProvider)).put("com.elberio.core_app.login.LoginPhoneViewModel", ((Provider) loginPhoneViewModelProvider)).put("com.elberio.core_app.main.MainViewModel", ((Provider) mainViewModelProvider)).put("com.elberio.core_app.chat.memoryBall.modify.MemoryBallChangeImageViewModel", ((Provider) memoryBallChangeImageViewModelProvider)).put("com.elberio.core_app.chat.memoryBall.MemoryBallCoverViewModel", ((Provider) memoryBallCoverViewModelProvider)).put("com.elberio.core_app.chat.memoryBall.detail.MemoryBallDetailViewModel", ((Provider) memoryBallDetailViewModelProvider)).put("com.elberio.core_app.chat.memoryBall.MemoryBallFeedViewModel", ((Provider) memoryBallFeedViewModelProvider)).put("com.elberio.core_app.chat.memoryBall.modify.MemoryBallSelectTitleViewModel", ((Provider) memoryBallSelectTitleViewModelProvider)).put("com.elberio.core_app.chat.memoryBall.share.MemoryShareViewModel", ((Provider) memoryShareViewModelProvider)).put("com.elberio.core_app.login.ModifyUserViewModel", ((Provider) modifyUserViewModelProvider)).put("com.elberio.core_app.character.my.MyCharactersViewModel", ((Provider) myCharactersViewModelProvider)).put("com.elberio.core_app.notify.NotifySubViewModel", ((Provider) notifySubViewModelProvider)).put("com.elberio.core_app.notify.NotifyViewModel", ((Provider) notifyViewModelProvider)).put("com.elberio.baseui.base.ReportViewModel", ((Provider) reportViewModelProvider)).put("com.elberio.core_app.setting.SettingActivityViewModel", ((Provider) settingActivityViewModelProvider)).put("com.elberio.core_app.setting.SettingCommonViewModel", ((Provider) settingCommonViewModelProvider)).put("com.elberio.core_app.setting.SettingPushActivityViewModel", ((Provider) settingPushActivityViewModelProvider)).put("com.elberio.core_app.startUp.SplashViewModel", ((Provider) splashViewModelProvider)).build();
    }

    /**
     * Always empty, since none of the registered view models is created through an assisted
     * factory.
     */
    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<String, Object>of();
    }

    /**
     * Resolves one of 30 ids (0 to 29) to a constructor call, pulling singleton dependencies
     * through the root component and scoped ones through viewModelCImpl.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ViewModelCImpl viewModelCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Each call runs the constructor again; only TTS and UpdateMgr are shielded from this by
       * their DoubleCheck wrappers in initialize().
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // Example: a get() on characterActivityViewModelProvider builds a new view model that
          // receives the singleton character, statics, DLC and push APIs plus a freshly built
          // ChildModeApiImpl.
          case 0: // com.elberio.core_app.character.CharacterActivityViewModel 
          // getChildModeApi() creates a new ChildModeApiImpl per call, so this view model does not
          // share its child-mode object with MainViewModel or ChildModeViewModel.
          return (T) new CharacterActivityViewModel(singletonCImpl.characterApiProvider.get(), singletonCImpl.staticsProvider.get(), ShareModule_ProviderShareFactory.providerShare(viewModelCImpl.shareModule), singletonCImpl.dlcApiProvider.get(), singletonCImpl.getChildModeApi(), singletonCImpl.systemPushApiProvider.get());

          case 1: // com.elberio.core_app.character.build.CharacterAvatarAIScreenViewModel 
          return (T) new CharacterAvatarAIScreenViewModel(singletonCImpl.commonApiProvider.get(), singletonCImpl.characterApiProvider.get(), singletonCImpl.memoryBallApiProvider.get(), singletonCImpl.staticsProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 2: // com.elberio.core_app.character.build.CharacterCreatorViewModel 
          return (T) new CharacterCreatorViewModel(singletonCImpl.characterApiProvider.get(), singletonCImpl.commonApiProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.staticsProvider.get(), viewModelCImpl.ttsProvider.get());

          // Reached only through the memoized ttsProvider, so this case runs at most once per
          // ViewModelCImpl.
          case 3: // com.elberio.core_app.utils.TTS 
          // TTS wraps the TTSApi, which comes from the second Retrofit instance rather than the
          // main one.
          return (T) new TTS(singletonCImpl.ttsApiProvider.get());

          case 4: // com.elberio.core_app.character.dlc.CharacterDlcCreatorViewModel 
          return (T) new CharacterDlcCreatorViewModel(singletonCImpl.commonApiProvider.get(), singletonCImpl.staticsProvider.get(), singletonCImpl.dlcApiProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 5: // com.elberio.core_app.character.init.CharacterInitViewModel 
          return (T) new CharacterInitViewModel(singletonCImpl.commonApiProvider.get(), singletonCImpl.characterApiProvider.get(), singletonCImpl.chatApiProvider.get(), singletonCImpl.staticsProvider.get());

          case 6: // com.elberio.core_app.main.CharacterSearchViewModel 
          return (T) new CharacterSearchViewModel(singletonCImpl.characterApiProvider.get(), singletonCImpl.staticsProvider.get(), singletonCImpl.commonApiProvider.get(), singletonCImpl.dlcApiProvider.get(), singletonCImpl.memoryBallApiProvider.get());

          case 7: // com.elberio.core_app.main.ChatTabViewModel 
          return (T) new ChatTabViewModel(singletonCImpl.staticsProvider.get(), singletonCImpl.chatApiProvider.get(), singletonCImpl.systemPushApiProvider.get());

          // Takes nine dependencies, including the shared TTS and the FileDownloader that wraps
          // StreamApi.
          case 8: // com.elberio.core_app.chat.ChatViewModel 
          return (T) new ChatViewModel(singletonCImpl.chatApiProvider.get(), viewModelCImpl.ttsProvider.get(), singletonCImpl.commonApiProvider.get(), singletonCImpl.characterApiProvider.get(), singletonCImpl.staticsProvider.get(), ShareModule_ProviderShareFactory.providerShare(viewModelCImpl.shareModule), singletonCImpl.fileDownloaderProvider.get(), singletonCImpl.dlcApiProvider.get(), singletonCImpl.memoryBallApiProvider.get());

          case 9: // com.elberio.core_app.child.ChildModeViewModel 
          return (T) new ChildModeViewModel(singletonCImpl.getChildModeApi(), singletonCImpl.staticsProvider.get());

          case 10: // com.elberio.core_app.character.comment.CommentViewModel 
          return (T) new CommentViewModel(singletonCImpl.characterApiProvider.get(), singletonCImpl.staticsProvider.get());

          case 11: // com.elberio.core_app.character.info.DlcAnimateViewModel 
          return (T) new DlcAnimateViewModel(viewModelCImpl.ttsProvider.get(), singletonCImpl.staticsProvider.get());

          // Needs UserApi and statics plus an ILogin obtained through provideLogin(), which is
          // created fresh for this view model.
          case 12: // com.elberio.core_app.login.LoginPhoneViewModel 
          return (T) new LoginPhoneViewModel(singletonCImpl.userApiProvider.get(), singletonCImpl.staticsProvider.get(), viewModelCImpl.provideLogin());

          // Takes nine dependencies, two of them view-model scoped (UpdateMgr and TTS); building
          // it triggers their creation if this component has not created them yet.
          case 13: // com.elberio.core_app.main.MainViewModel 
          return (T) new MainViewModel(singletonCImpl.characterApiProvider.get(), singletonCImpl.staticsProvider.get(), singletonCImpl.memoryBallApiProvider.get(), viewModelCImpl.updateMgrProvider.get(), ShareModule_ProviderShareFactory.providerShare(viewModelCImpl.shareModule), viewModelCImpl.ttsProvider.get(), singletonCImpl.dlcApiProvider.get(), singletonCImpl.getChildModeApi(), singletonCImpl.systemPushApiProvider.get());

          // Run at most once per ViewModelCImpl via updateMgrProvider; it combines CommonApi with
          // StreamApi from the second Retrofit.
          case 14: // com.elberio.core_app.main.UpdateMgr 
          return (T) new UpdateMgr(singletonCImpl.commonApiProvider.get(), singletonCImpl.streamApiProvider.get());

          case 15: // com.elberio.core_app.chat.memoryBall.modify.MemoryBallChangeImageViewModel 
          return (T) new MemoryBallChangeImageViewModel(singletonCImpl.commonApiProvider.get(), singletonCImpl.staticsProvider.get(), singletonCImpl.memoryBallApiProvider.get());

          case 16: // com.elberio.core_app.chat.memoryBall.MemoryBallCoverViewModel 
          return (T) new MemoryBallCoverViewModel(singletonCImpl.memoryBallApiProvider.get(), singletonCImpl.staticsProvider.get());

          case 17: // com.elberio.core_app.chat.memoryBall.detail.MemoryBallDetailViewModel 
          return (T) new MemoryBallDetailViewModel(singletonCImpl.memoryBallApiProvider.get(), singletonCImpl.characterApiProvider.get(), singletonCImpl.staticsProvider.get());

          case 18: // com.elberio.core_app.chat.memoryBall.MemoryBallFeedViewModel 
          return (T) new MemoryBallFeedViewModel(singletonCImpl.memoryBallApiProvider.get(), singletonCImpl.staticsProvider.get());

          case 19: // com.elberio.core_app.chat.memoryBall.modify.MemoryBallSelectTitleViewModel 
          return (T) new MemoryBallSelectTitleViewModel(singletonCImpl.memoryBallApiProvider.get(), singletonCImpl.staticsProvider.get());

          case 20: // com.elberio.core_app.chat.memoryBall.share.MemoryShareViewModel 
          return (T) new MemoryShareViewModel(singletonCImpl.staticsProvider.get(), ShareModule_ProviderShareFactory.providerShare(viewModelCImpl.shareModule));

          case 21: // com.elberio.core_app.login.ModifyUserViewModel 
          return (T) new ModifyUserViewModel(singletonCImpl.userApiProvider.get(), singletonCImpl.commonApiProvider.get(), singletonCImpl.staticsProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 22: // com.elberio.core_app.character.my.MyCharactersViewModel 
          return (T) new MyCharactersViewModel(singletonCImpl.staticsProvider.get());

          case 23: // com.elberio.core_app.notify.NotifySubViewModel 
          return (T) new NotifySubViewModel(singletonCImpl.characterApiProvider.get(), singletonCImpl.staticsProvider.get(), singletonCImpl.memoryBallApiProvider.get());

          case 24: // com.elberio.core_app.notify.NotifyViewModel 
          return (T) new NotifyViewModel(singletonCImpl.staticsProvider.get(), singletonCImpl.systemPushApiProvider.get());

          case 25: // com.elberio.baseui.base.ReportViewModel 
          return (T) new ReportViewModel(singletonCImpl.userApiProvider.get(), singletonCImpl.staticsProvider.get());

          case 26: // com.elberio.core_app.setting.SettingActivityViewModel 
          return (T) new SettingActivityViewModel(singletonCImpl.userApiProvider.get(), singletonCImpl.staticsProvider.get(), viewModelCImpl.updateMgrProvider.get());

          // Has no constructor dependencies, so it needs no other provider to be resolved first.
          case 27: // com.elberio.core_app.setting.SettingCommonViewModel 
          return (T) new SettingCommonViewModel();

          case 28: // com.elberio.core_app.setting.SettingPushActivityViewModel 
          return (T) new SettingPushActivityViewModel(singletonCImpl.userApiProvider.get(), singletonCImpl.systemPushApiProvider.get());

          // Also dependency-free; constructing it touches no network or statics provider.
          case 29: // com.elberio.core_app.startUp.SplashViewModel 
          return (T) new SplashViewModel();

          // Only reached for an id missing from the cases above; keep initialize() ids and case
          // labels in step when adding a view model.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service component holding only the singleton parent; services get no bindings beyond what the
  // singleton exposes.
  public static final class ServiceCImpl extends AtaApp_HiltComponents.ServiceC {
    public final SingletonCImpl singletonCImpl;

    public final ServiceCImpl serviceCImpl = this;

    public ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;

    }
  }

  // Root component: owns the modules, memoized providers for the HTTP stack and every API
  // interface, and member injection for the application class.
  public static final class SingletonCImpl extends AtaApp_HiltComponents.SingletonC {
    /**
     * Kept so view models and start-up helpers can obtain the Application or Context at the moment
     * they are built.
     */
    public final ApplicationContextModule applicationContextModule;

    /**
     * Read by SwitchingProvider case 6 to create the single IStatics instance.
     */
    public final StaticModule staticModule;

    public final SingletonCImpl singletonCImpl = this;

    /**
     * This and the following provider fields are each wrapped in DoubleCheck, so each binding is
     * created at most once for the component's lifetime.
     */
    public Provider<Moshi> provideMoshiProvider;

    public Provider<Interceptor> provideInterceptorProvider;

    public Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Main Retrofit instance, used by the common, user, push, character, DLC, memory-ball and chat
     * APIs.
     */
    public Provider<Retrofit> retrofitProvider;

    public Provider<CommonApi> commonApiProvider;

    public Provider<UserApi> userApiProvider;

    /**
     * Single IStatics shared by the application, three activities and nearly every view model.
     */
    public Provider<IStatics> staticsProvider;

    public Provider<AtaPushApi> ataPushApiProvider;

    public Provider<SystemPushApi> systemPushApiProvider;

    public Provider<CharacterApi> characterApiProvider;

    public Provider<DlcApi> dlcApiProvider;

    public Provider<MemoryBallApi> memoryBallApiProvider;

    /**
     * Second Retrofit, built from the same Moshi and OkHttpClient as the main one; TTSApi and
     * StreamApi are created from it.
     */
    public Provider<Retrofit> retrofitAtaBinProvider;

    public Provider<TTSApi> ttsApiProvider;

    public Provider<ChatApi> chatApiProvider;

    public Provider<StreamApi> streamApiProvider;

    public Provider<FileDownloader> fileDownloaderProvider;

    /**
     * Stores both modules, then runs initialize() so no provider field is null once the
     * constructor returns.
     */
    public SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        StaticModule staticModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.staticModule = staticModuleParam;
      // Called last so that applicationContextModule and staticModule are already set when the
      // providers later read them.
      initialize(applicationContextModuleParam, staticModuleParam);

    }

    /**
     * Not scoped: returns a new ChildModeApiImpl on every call, each wrapping the one shared
     * UserApi.
     */
    public final ChildModeApiImpl getChildModeApi() {
      return new ChildModeApiImpl(userApiProvider.get());
    }

    /**
     * Builds a new ByteDanceStartUp from the application Context each time it is called.
     */
    public final ByteDanceStartUp byteDanceStartUp() {
      return new ByteDanceStartUp(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Passes the same memoized Interceptor that the OkHttpClient receives, so image loading and
     * API calls share one interceptor instance.
     */
    public final ImageLoaderStartUp imageLoaderStartUp() {
      return new ImageLoaderStartUp(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideInterceptorProvider.get());
    }

    /**
     * Creating this helper forces CommonApi and UserApi, and through them the main Retrofit,
     * Moshi, OkHttpClient and Interceptor, to be built.
     */
    public final ServerCfgStartUp serverCfgStartUp() {
      return new ServerCfgStartUp(commonApiProvider.get(), userApiProvider.get(), getChildModeApi());
    }

    /**
     * Combines the Application with the push APIs; requesting SystemPushApi first also builds
     * AtaPushApi, which it wraps.
     */
    public final SystemPushStartUp systemPushStartUp() {
      return new SystemPushStartUp(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), systemPushApiProvider.get(), ataPushApiProvider.get());
    }

    /**
     * Wraps each id-based SwitchingProvider in DoubleCheck; nothing is built here, so the order of
     * assignment only needs every field set before the first get().
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final ApplicationContextModule applicationContextModuleParam,
        final StaticModule staticModuleParam) {
      // Moshi is id 2 even though it is assigned first; ids and case labels must stay paired, not
      // ordered.
      this.provideMoshiProvider = DoubleCheck.provider(new SwitchingProvider<Moshi>(singletonCImpl, 2));
      this.provideInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<Interceptor>(singletonCImpl, 4));
      this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 3));
      this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 1));
      this.commonApiProvider = DoubleCheck.provider(new SwitchingProvider<CommonApi>(singletonCImpl, 0));
      this.userApiProvider = DoubleCheck.provider(new SwitchingProvider<UserApi>(singletonCImpl, 5));
      this.staticsProvider = DoubleCheck.provider(new SwitchingProvider<IStatics>(singletonCImpl, 6));
      this.ataPushApiProvider = DoubleCheck.provider(new SwitchingProvider<AtaPushApi>(singletonCImpl, 8));
      this.systemPushApiProvider = DoubleCheck.provider(new SwitchingProvider<SystemPushApi>(singletonCImpl, 7));
      this.characterApiProvider = DoubleCheck.provider(new SwitchingProvider<CharacterApi>(singletonCImpl, 9));
      this.dlcApiProvider = DoubleCheck.provider(new SwitchingProvider<DlcApi>(singletonCImpl, 10));
      this.memoryBallApiProvider = DoubleCheck.provider(new SwitchingProvider<MemoryBallApi>(singletonCImpl, 11));
      this.retrofitAtaBinProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 13));
      this.ttsApiProvider = DoubleCheck.provider(new SwitchingProvider<TTSApi>(singletonCImpl, 12));
      this.chatApiProvider = DoubleCheck.provider(new SwitchingProvider<ChatApi>(singletonCImpl, 14));
      this.streamApiProvider = DoubleCheck.provider(new SwitchingProvider<StreamApi>(singletonCImpl, 16));
      this.fileDownloaderProvider = DoubleCheck.provider(new SwitchingProvider<FileDownloader>(singletonCImpl, 15));
    }

    /**
     * Entry point for application injection; delegates to injectAtaApp2, which fills the five
     * fields in a fixed order.
     */
    @Override
    public void injectAtaApp(AtaApp arg0) {
      injectAtaApp2(arg0);
    }

    /**
     * Returns an empty set, so no value is contributed for the fragment getContext setting.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Returns a new service builder bound to this root component on each call.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Returns a new retained builder; every component it builds shares these singleton providers.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Fills the application's start-up helpers and statics; helpers are created new here while
     * statics comes from the memoized provider.
     */
    public final AtaApp injectAtaApp2(AtaApp instance) {
      // Running first means the network stack and user/common APIs are built during application
      // injection, before the other helpers are created.
      AtaApplication_MembersInjector.injectServerCfgStartUp(instance, serverCfgStartUp());
      AtaApplication_MembersInjector.injectByteDanceStartUp(instance, byteDanceStartUp());
      // The application gets the same IStatics instance that activities and view models receive
      // later.
      AtaApplication_MembersInjector.injectStatics(instance, staticsProvider.get());
      AtaApplication_MembersInjector.injectImageLoaderStartUp(instance, imageLoaderStartUp());
      // Last step; it also causes SystemPushApi and AtaPushApi to be built if nothing has
      // requested them yet.
      AtaApplication_MembersInjector.injectSystemPushStartUp(instance, systemPushStartUp());
      return instance;
    }

    /**
     * Maps ids 0 to 16 to the singleton bindings; each case reads other providers through
     * singletonCImpl, so dependencies are resolved on demand.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Has no cache of its own; once-only creation for every id comes from the DoubleCheck
       * wrappers set up in initialize().
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // First get() on commonApiProvider resolves retrofitProvider (case 1), which resolves
          // Moshi (case 2) and OkHttpClient (case 3), which resolves the Interceptor (case 4).
          case 0: // com.elberio.core_data.api.CommonApi 
          return (T) ApiResp_ProviderCommonApiFactory.provideCommonApi(singletonCImpl.retrofitProvider.get());

          // Main Retrofit; case 13 builds a second Retrofit from the same Moshi and OkHttpClient,
          // so both share one connection client.
          case 1: // retrofit2.Retrofit 
          return (T) NetworkModule_ProviderRetrofitFactory.provideRetrofit(singletonCImpl.provideMoshiProvider.get(), singletonCImpl.okHttpClientProvider.get());

          case 2: // com.squareup.moshi.Moshi 
          return (T) NetworkModule_ProviderMoshiFactory.provideMoshi();

          // The OkHttpClient receives the memoized Interceptor, the same object given to
          // ImageLoaderStartUp.
          case 3: // okhttp3.OkHttpClient 
          return (T) NetworkModule_ProviderOkhttpFactory.provideOkhttp(singletonCImpl.provideInterceptorProvider.get());

          // Obtained from the FlipperStartup singleton object; DoubleCheck ensures this is called
          // at most once per component.
          case 4: // okhttp3.Interceptor 
          return (T) FlipperStartup.INSTANCE.provideInterceptor();

          case 5: // com.elberio.core_data.api.UserApi 
          return (T) ApiResp_ProviderUserInterfaceFactory.provideUserApi(singletonCImpl.retrofitProvider.get());

          // Reads staticModule from the component, so the module must be set before any IStatics
          // is requested, which the constructor ensures.
          case 6: // com.elberio.baseapi.IStatics 
          return (T) StaticModule_ProviderStaticApiFactory.provideStaticApi(singletonCImpl.staticModule);

          // SystemPushApi is built from AtaPushApi (case 8), so requesting it also creates the
          // push API once.
          case 7: // com.elberio.core_data.api.SystemPushApi 
          return (T) SystemPushModule_ProviderApiFactory.providerApi(singletonCImpl.ataPushApiProvider.get());

          case 8: // com.elberio.core_data.api.AtaPushApi 
          return (T) ApiResp_ProviderPushFactory.provideAtaPushApi(singletonCImpl.retrofitProvider.get());

          case 9: // com.elberio.core_data.api.CharacterApi 
          return (T) ApiResp_ProviderCharacterApiFactory.provideCharacterApi(singletonCImpl.retrofitProvider.get());

          case 10: // com.elberio.core_data.api.DlcApi 
          return (T) ApiResp_ProviderDlcFactory.provideDlcApi(singletonCImpl.retrofitProvider.get());

          case 11: // com.elberio.core_data.api.MemoryBallApi 
          return (T) ApiResp_ProviderMemoryBallFactory.provideMemoryBallApi(singletonCImpl.retrofitProvider.get());

          // TTSApi uses the second Retrofit instance, not the main one that most other APIs use.
          case 12: // com.elberio.core_data.api.TTSApi 
          return (T) ApiResp_ProviderTTSFactory.provideTTSApi(singletonCImpl.retrofitAtaBinProvider.get());

          // Shares Moshi and OkHttpClient with case 1; only the Retrofit factory used differs.
          case 13: // retrofit2.Retrofit 
          return (T) NetworkModule_ProviderRetrofitAtaBinFactory.provideRetrofitAtaBin(singletonCImpl.provideMoshiProvider.get(), singletonCImpl.okHttpClientProvider.get());

          case 14: // com.elberio.core_data.api.ChatApi 
          return (T) ApiResp_ProviderChatApiFactory.provideChatApi(singletonCImpl.retrofitProvider.get());

          // FileDownloader wraps StreamApi (case 16), which in turn comes from the second
          // Retrofit.
          case 15: // com.elberio.core_data.api.FileDownloader 
          return (T) ApiResp_ProviderDownloadeFactory.provideFileDownloader(singletonCImpl.streamApiProvider.get());

          case 16: // com.elberio.core_data.api.StreamApi 
          return (T) ApiResp_ProviderStreamFactory.provideStreamApi(singletonCImpl.retrofitAtaBinProvider.get());

          // Reached only for an id not listed above; each new singleton binding needs both a case
          // here and a matching id in initialize().
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
