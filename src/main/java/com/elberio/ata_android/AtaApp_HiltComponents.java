/*
 * Declares the app's Dagger component hierarchy: a singleton root, then subcomponents for
 * activity-retained, ViewModel, activity, service, view, fragment and view-with-fragment
 * lifetimes, each tagged with its scope annotation. Each component also implements entry-point
 * interfaces, and that is how Hilt's component managers reach it: they cast the component object
 * to the interface they need and call through it. Child builders are published the same way, so
 * the tree is built top down. The singleton hands out activity-retained and service builders,
 * activity-retained hands out activity builders, the activity hands out fragment and view
 * builders, and the fragment hands out view-with-fragment builders.
 */
package com.elberio.ata_android;

import com.elberio.core_app.character.CharacterActivity_GeneratedInjector;
import com.elberio.core_app.character.build.CharacterCreatorActivity_GeneratedInjector;
import com.elberio.core_app.character.comment.CharacterCommentActivity_GeneratedInjector;
import com.elberio.core_app.character.dlc.CharacterDlcCreatorActivity_GeneratedInjector;
import com.elberio.core_app.character.init.CharacterInitActivity_GeneratedInjector;
import com.elberio.core_app.character.my.MyCharacters_GeneratedInjector;
import com.elberio.core_app.chat.ChatActivity_GeneratedInjector;
import com.elberio.core_app.chat.memoryBall.MemoryBallCoverActivity_GeneratedInjector;
import com.elberio.core_app.chat.memoryBall.MemoryBallFeedActivity_GeneratedInjector;
import com.elberio.core_app.chat.memoryBall.detail.MemoryBallDetailActivity_GeneratedInjector;
import com.elberio.core_app.chat.memoryBall.detail.MemoryBallStartAnimateActivity_GeneratedInjector;
import com.elberio.core_app.chat.memoryBall.modify.MemoryBallChangeImageActivity_GeneratedInjector;
import com.elberio.core_app.chat.memoryBall.modify.MemoryBallSelectTitleActivity_GeneratedInjector;
import com.elberio.core_app.chat.memoryBall.share.MemoryShareActivity_GeneratedInjector;
import com.elberio.core_app.child.ChildSettingActivity_GeneratedInjector;
import com.elberio.core_app.login.LoginActivity_GeneratedInjector;
import com.elberio.core_app.login.ModifyUserInfo_GeneratedInjector;
import com.elberio.core_app.main.CharacterSearchActivity_GeneratedInjector;
import com.elberio.core_app.main.MainActivity_GeneratedInjector;
import com.elberio.core_app.notify.NotifyActivity_GeneratedInjector;
import com.elberio.core_app.notify.NotifyCommentActivity_GeneratedInjector;
import com.elberio.core_app.notify.NotifyNewContentActivity_GeneratedInjector;
import com.elberio.core_app.notify.NotifyZanActivity_GeneratedInjector;
import com.elberio.core_app.setting.SettingActivity_GeneratedInjector;
import com.elberio.core_app.setting.SettingCommonActivity_GeneratedInjector;
import com.elberio.core_app.setting.SettingPushActivity_GeneratedInjector;

import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import fun.ata.chat.wxapi.WXEntryActivity_GeneratedInjector;

import javax.inject.Singleton;

public final class AtaApp_HiltComponents {
  /**
   * Declares no bindings. DisableInstallInCheck exempts it from Hilt's rule that every module must
   * name its component through InstallIn. The six builder modules below follow the same pattern
   * for their components.
   */
  @Module
  @DisableInstallInCheck
  public interface ActivityRetainedCBuilderModule {
  }

  @Module
  @DisableInstallInCheck
  public interface ActivityCBuilderModule {
  }

  @Module
  @DisableInstallInCheck
  public interface ServiceCBuilderModule {
  }

  @Module
  @DisableInstallInCheck
  public interface ViewCBuilderModule {
  }

  @Module
  @DisableInstallInCheck
  public interface ViewModelCBuilderModule {
  }

  @Module
  @DisableInstallInCheck
  public interface FragmentCBuilderModule {
  }

  @Module
  @DisableInstallInCheck
  public interface ViewWithFragmentCBuilderModule {
  }

  /**
   * Root component, scoped Singleton. Hilt_AtaApp builds its Dagger implementation through
   * DaggerAtaApp_HiltComponents_SingletonC.builder(), passing an ApplicationContextModule for the
   * app. Implementing AtaApp_GeneratedInjector is what lets Hilt_AtaApp cast the component and
   * call injectAtaApp, so dropping it breaks application injection.
   */
  @Component
  @Singleton
  public abstract static class SingletonC implements AtaApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Sits under the singleton component and is reached through the builder entry point the
   * singleton implements. In turn it publishes the activity component builder and a lifecycle
   * entry point, so activity components are built from an activity-retained instance.
   */
  @Subcomponent
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    /**
     * Declares nothing itself: its build methods come from the inherited Hilt builder interface,
     * and every other nested Builder below follows the same pattern.
     */
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Bindings scoped ViewModelScoped are shared only within one instance of this component. The
   * factories entry point lets HiltViewModelFactory obtain the ViewModel bindings from it.
   */
  @Subcomponent
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-scoped component that injects each listed activity. Every *_GeneratedInjector
   * interface is one activity's injection entry point, such as ChatActivity's, and the activity's
   * component manager reaches it by casting this component. An injected activity whose injector is
   * missing here fails that cast at runtime. The component also supplies default ViewModel
   * factories to activities, and it publishes the fragment and view builders for its children.
   */
  @Subcomponent
  @ActivityScoped
  public abstract static class ActivityC implements CharacterActivity_GeneratedInjector,
      CharacterCreatorActivity_GeneratedInjector, CharacterCommentActivity_GeneratedInjector,
      CharacterDlcCreatorActivity_GeneratedInjector, CharacterInitActivity_GeneratedInjector,
      MyCharacters_GeneratedInjector, ChatActivity_GeneratedInjector,
      MemoryBallCoverActivity_GeneratedInjector, MemoryBallFeedActivity_GeneratedInjector,
      MemoryBallDetailActivity_GeneratedInjector, MemoryBallStartAnimateActivity_GeneratedInjector,
      MemoryBallChangeImageActivity_GeneratedInjector,
      MemoryBallSelectTitleActivity_GeneratedInjector, MemoryShareActivity_GeneratedInjector,
      ChildSettingActivity_GeneratedInjector, LoginActivity_GeneratedInjector,
      ModifyUserInfo_GeneratedInjector, CharacterSearchActivity_GeneratedInjector,
      MainActivity_GeneratedInjector, NotifyActivity_GeneratedInjector,
      NotifyCommentActivity_GeneratedInjector, NotifyNewContentActivity_GeneratedInjector,
      NotifyZanActivity_GeneratedInjector, SettingActivity_GeneratedInjector,
      SettingCommonActivity_GeneratedInjector, SettingPushActivity_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent, WXEntryActivity_GeneratedInjector {
    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Service component with ServiceScoped bindings, built from the singleton's service builder
   * entry point. It exposes no entry points of its own.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * View component whose builder comes from the activity component's view builder entry point.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Fragment-scoped component built through the activity's fragment builder. It supplies default
   * ViewModel factories to fragments and publishes the view-with-fragment builder.
   */
  @Subcomponent
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Shares ViewScoped with ViewC, yet sits on a different branch, since its builder comes from the
   * fragment component rather than the activity.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
