/*
 * Builds a graph of provider objects for loading app open ads, all inside the constructor, from a
 * parent component e67 plus the executor, context and module arguments. Values flow in stages.
 * Shared basics come first: context holder, config, network and request factory. Then an event
 * provider made from signal sets, name-keyed setter tables, a large signal-source set feeding a
 * request component factory, and renderer maps keyed by name. Last comes the ads manager provider
 * that zzb returns. Each step reads fields assigned by earlier steps, so the statement order is a
 * dependency order.
 */
package app.scanner.overlay;

import com.google.android.gms.internal.ads.zzfgh;

import java.util.LinkedHashMap;

/**
 * Dependency component that wires the providers used to load app open ads.
 */
public final class DependencyGraph implements sb7 {
    /**
     * Field initializers run before the constructor body, so self already refers to this instance
     * when the renderer section wraps it with kv8.a.
     */
    public final DependencyGraph self = this;
    /**
     * Most inputs come from here, read directly through fields such as h, e, w and Z, and through
     * static e67 accessors that take the component as their argument.
     */
    public final e67 parentComponent;
    /**
     * zzg returns this object's b field. Every zb7 built in the constructor wraps it, as do the
     * measurement and device providers.
     */
    public final yb7 applicationContext;
    /**
     * zzf returns this object's o field, and every mf7 built in the constructor wraps it, as does
     * the ad listener set.
     */
    public final lf7 executor;
    /**
     * One zb7 is built at the start and passed as the context input to the clock, network, request
     * factory, store, parser, scanner and many later providers, including the ads manager.
     */
    public final zb7 contextHolder;
    public final iv8 configProvider;
    public final iv8 clockProvider;
    public final iv8 networkProvider;
    /**
     * Stored without going through iv8.b; it is one of the direct inputs to the ads manager
     * provider.
     */
    public final ri7 requestFactory;
    public final dp7 threadHelper;
    public final iv8 keyProvider;
    public final iv8 pipelineProvider;
    public final iv8 signalsProvider;
    public final iv8 rendererProvider;
    public final iv8 signalMapProvider;
    public final iv8 signalSetProvider;
    public final iv8 adRequestProvider;
    public final sh7 adRequestWrapper;
    public final iv8 clockSourceProvider;
    public final oz6 gateProvider;
    public final iv8 sessionProvider;
    public final iv8 eventProvider;
    public final iv8 measurementProvider;
    public final f37 hostProvider;
    public final oz6 signalTableProvider;
    public final iv8 deviceProvider;
    public final iv8 requestHandlerProvider;
    public final iv8 deviceInfoProvider;
    public final ao7 configFactory;
    public final kv8 rendererHolder;
    public final iv8 adapterProvider;
    public final iv8 sessionCacheProvider;
    public final iv8 lookupProvider;
    public final iv8 bridgeProvider;
    public final iv8 bridgeCacheProvider;
    public final sh7 queueProvider;
    public final mf7 pipeProvider;
    public final iv8 storeProvider;
    public final ao7 storeFactory;
    public final iv8 combinedProvider;
    public final gz7 dispatcherProvider;
    public final gz7 processorProvider;
    public final gz7 validatorProvider;
    public final gz7 ratingProvider;
    public final fz7 cacheProvider;
    public final u87 fetcherProvider;
    public final u87 updaterProvider;
    public final m87 binderProvider;
    public final u87 publisherProvider;
    public final m87 sinkProvider;
    public final pk6 tokenProvider;
    public final gz7 observerProvider;
    public final ao7 listenerFactory;
    public final gz7 mapperProvider;
    public final u87 coordinatorProvider;
    public final gz7 sequencerProvider;
    public final gz7 filterProvider;
    public final gz7 encoderProvider;
    public final com.google.android.gms.internal.ads.y2 batchHolder;
    public final gz7 decoderProvider;
    public final gz7 parserProvider;
    public final gz7 resolverProvider;
    public final bz7 registryProvider;
    public final gz7 scannerProvider;
    public final u87 builderProvider;
    public final com.google.android.gms.internal.ads.k3 callbackHolder;
    public final u87 reporterProvider;
    public final gz7 writerProvider;
    public final iv8 schedulerProvider;
    public final ta7 jobFactory;
    public final rl6 runnerFactory;
    public final va7 helperProvider;
    public final dp7 threadGuard;
    public final vo6 wrapperProvider;
    public final w57 monitorProvider;
    public final iv8 sourceProvider;
    public final iv8 adapterRegistryProvider;
    public final n96 requestComponentFactory;
    public final iv8 renderedAdProvider;
    public final iv8 adListenerSetProvider;
    public final iv8 loaderProvider;
    public final u87 rtbRendererFactory;
    public final iv8 firstPartyConfigProvider;
    public final n96 rendererChainFactory;
    public final iv8 secondaryListenerProvider;
    public final kv8 optionalInstanceFactory;
    public final oz6 mediationFactory;
    /**
     * Single-entry map whose only key is Network. It is paired with the event listener group to
     * form networkEvents, an input of the ads manager.
     */
    public final mv8 networkRendererMap;
    /**
     * Holds the constructor's final working provider, built from eleven inputs; zzb reads its
     * value.
     */
    public final iv8 adsManagerProvider;
    public final sh7 requestClickListener;
    public final wd6 defaultClickListener;
    public final s57 schedulerClickListener;
    public final sh7 requestImpressionListener;
    public final mf7 executorImpressionListener;
    public final zb7 contextImpressionListener;
    public final s57 schedulerImpressionListener;
    public final iv8 adapterImpressionListener;
    public final sh7 requestLoadListener;
    public final mf7 executorLoadListener;
    public final mf7 executorFailureListener;
    public final s57 schedulerLoadListener;
    public final iv8 adapterLoadListener;
    public final sh7 requestOpenListener;
    public final mf7 executorOpenListener;
    public final wd6 defaultOpenListener;
    public final wd6 defaultCloseListener;
    public final mf7 executorCloseListener;
    public final iv8 schedulerCloseListener;
    public final iv8 adapterRegistryListener;
    public final iv8 adapterCloseListener;
    public final iv8 bridgeCloseListener;
    public final sh7 appEventListener;
    public final mf7 executorAppEventListener;
    public final wd6 executorEventSource;
    public final iv8 renderedAdListener;
    public final iv8 metadataListenerProvider;
    public final mf7 executorMetadataListener;
    public final wd6 defaultMetadataListener;
    public final mf7 executorVideoListener;
    public final iv8 videoListenerProvider;
    public final wd6 defaultVideoListener;
    public final wd6 defaultRewardListener;

    /**
     * Runs every wiring step in sequence. Each module argument feeds only one place: requestModule
     * the request handler, rendererModule the renderer holder, filterModule the filter provider,
     * and eventModule the app event listener.
     */
    public DependencyGraph(e67 parentComponent, go4 eventModule, lf7 executor, yb7 applicationContext, kq7 requestModule, r28 rendererModule, c28 filterModule) {
        this.parentComponent = parentComponent;
        this.applicationContext = applicationContext;
        this.executor = executor;
        // Built first because the clock, network, request factory and many later providers take it
        // as their context input.
        this.contextHolder = new zb7(applicationContext, 4);
        iv8 parentScope = parentComponent.q;
        // Derived from the parent's q and reused by the request factory, signal collector,
        // first-party config, renderer chain and network renderer.
        this.configProvider = iv8.b(new ao7(parentScope, 19));
        zb7 context = this.contextHolder;
        // The clock provider needs only the context holder, so it can be built before the network
        // provider, which takes it as an argument.
        this.clockProvider = iv8.b(new k97(context, 3));
        // The same j56.a value is passed as emptyProvider to the network provider, the request
        // factory, the default set, the encoder source and the source renderer.
        wd6 emptyProvider = j56.a;
        t57 hostSource = parentComponent.h;
        // Needs clockProvider already assigned. The resulting network provider feeds the request
        // factory, signal set source, bridge, runner factory, first-party renderer, network
        // renderer context chain and renderer chain.
        this.networkProvider = iv8.b(new nm7(hostSource, parentComponent.o, parentComponent.Q, context, this.clockProvider, emptyProvider, parentComponent.C));
        kv8 sessionInstance = parentComponent.B;
        x57 settingsSource = parentComponent.k;
        // Reads configProvider and networkProvider, so both must be assigned above; reading a
        // final field through this before its assignment yields null.
        this.requestFactory = new ri7(sessionInstance, hostSource, settingsSource, context, emptyProvider, this.configProvider, this.networkProvider, parentComponent.e);
        // Thread helper shared by the pipeline provider here and, later, by the request component
        // factory.
        this.threadHelper = new dp7(hostSource, 0);
        this.keyProvider = iv8.b(q66.a);
        wd6 defaultProvider = h56.a;
        // Pipeline provider consumed by the staged pipeline below, by the adapter provider and by
        // the first-party source.
        this.pipelineProvider = iv8.b(new b27(hostSource, this.threadHelper, settingsSource, defaultProvider, this.keyProvider, 6));
        this.signalsProvider = iv8.b(e66.a);
        this.rendererProvider = iv8.b(f66.a);
        int mapFactoryKind = lv8.b;

        // Pipeline stages keyed by the signal and renderer stages
        LinkedHashMap stageMap = aa6.b(2);
        // LinkedHashMap keeps insertion order, so the stage map iterates SIGNALS first and
        // RENDERER second. Each provider is passed to ba6.b with the label provider before it is
        // put.
        zzfgh signalsStage = zzfgh.SIGNALS;
        iv8 signals = this.signalsProvider;
        ba6.b(signals, "provider");
        stageMap.put(signalsStage, signals);
        zzfgh rendererStage = zzfgh.RENDERER;
        iv8 renderer = this.rendererProvider;
        ba6.b(renderer, "provider");
        stageMap.put(rendererStage, renderer);
        // The two-entry map is wrapped as an lv8 and combined with the pipeline provider; the
        // result becomes signalMapProvider, the first member of the event set.
        lv8 stageProviders = new lv8(stageMap);
        oz6 stagedPipeline = new oz6(this.pipelineProvider, stageProviders, 19);
        this.signalMapProvider = iv8.b(new vo6(18, stagedPipeline));

        // The two arguments to uv8.a match the calls that follow: the first counts y calls and the
        // second counts u calls. Here 2 and 0 match two y calls. The same pattern holds for every
        // set built in this constructor, so adding or removing an entry leaves the arguments out
        // of step unless they are updated too.
        ee6 signalSetBuilder = uv8.a(2, 0);
        signalSetBuilder.y(m66.a);
        signalSetBuilder.y(n66.a);
        uv8 signalSet = signalSetBuilder.z();
        // The two-member signal set is combined with the network provider and the parent's g, then
        // wrapped again by sh7 to give signalSetProvider.
        iv8 signalSetSource = iv8.b(new qz6(this.networkProvider, signalSet, parentComponent.g, 14));
        this.signalSetProvider = iv8.b(new sh7(signalSetSource, 17));
        // Built from the parent's R and the session instance. The request wrapper, queue provider,
        // request events, metadata source and the click, impression, load, open and app event
        // listeners all wrap it.
        this.adRequestProvider = iv8.b(new oz6(parentComponent.R, sessionInstance, 20));
        this.adRequestWrapper = new sh7(this.adRequestProvider, 28);
        this.clockSourceProvider = iv8.b(x66.a);
        // gateProvider comes from the host config and the parent's f. It is then layered with the
        // parent's S and the clock source to form the session provider.
        f37 hostConfig = new f37(hostSource, 12);
        this.gateProvider = new oz6(hostConfig, parentComponent.f, 25);
        oz6 gateSession = new oz6(this.gateProvider, parentComponent.S, 27);
        oz6 clockedGate = new oz6(this.clockSourceProvider, gateSession, 28);
        this.sessionProvider = iv8.b(new vo6(21, clockedGate));

        // Worked count: uv8.a(2, 2) is followed by u for the signal map and the ad request
        // wrapper, and y for the signal set and the session provider. That gives four members,
        // which cc7 groups before gz7 pairs the group with the shared executor.
        ee6 eventSetBuilder = uv8.a(2, 2);
        eventSetBuilder.u(this.signalMapProvider);
        eventSetBuilder.y(this.signalSetProvider);
        eventSetBuilder.u(this.adRequestWrapper);
        eventSetBuilder.y(this.sessionProvider);
        uv8 eventSet = eventSetBuilder.z();
        cc7 eventGroup = new cc7(eventSet, 24);
        // The parent's e serves as the shared executor for the event provider and for many gz7,
        // u87 and m87 signal sources below; it is also the last argument of the request factory.
        iv8 sharedExecutor = parentComponent.e;
        this.eventProvider = iv8.b(new gz7(sharedExecutor, eventGroup));

        // Setters looked up by name
        vo6 npaSetter = new vo6(3, parentComponent.w0);
        s57 inspectorDataSetter = new s57(parentComponent.w, 8);
        LinkedHashMap setterMap = aa6.b(2);
        setterMap.put("setAppMeasurementNPA", npaSetter);
        setterMap.put("setInspectorServerData", inspectorDataSetter);
        lv8 primarySetters = new lv8(setterMap);
        // measurementProvider is assigned here, before the cookie setter reads it. The combined
        // provider, source renderer, loader, measurement events and the RTB, first-party and
        // third-party renderers reuse it later.
        this.measurementProvider = iv8.b(new oz6(applicationContext, parentComponent.h, 10));
        s57 cookieSetter = new s57(this.measurementProvider, 10);
        s57 renderInBrowserSetter = new s57(parentComponent.j0, 9);
        s57 consentSource = parentComponent.S;
        // Both content opt-out settings come from the parent's S through m77, with trailing
        // arguments 0 and 1. Only the URL setting is passed through iv8.b.
        iv8 contentUrlSetting = iv8.b(new m77(consentSource, 0));
        m77 contentVerticalSetting = new m77(consentSource, 1);
        f37 consentConfigSetter = new f37(parentComponent.h, 7);
        iv8 inspectorSource = parentComponent.w;
        s57 inspectorGestureSetter = new s57(inspectorSource, 7);
        s57 testModeSetter = new s57(inspectorSource, 11);
        sv8 privacyConsentSetter = vv8.a(g56.a);
        // hostProvider is assigned inside the setter section because the topics invoker below
        // needs it. The host registry reuses it later among the signal sources.
        this.hostProvider = new f37(parentComponent.h, 16);
        vo6 topicsApiInvoker = new vo6(2, this.hostProvider);
        // el7(9) matches the nine b calls that follow; d() then produces the secondary setter
        // table.
        el7 setterBuilder = new el7(9);
        setterBuilder.b("setCookie", cookieSetter);
        setterBuilder.b("setRenderInBrowser", renderInBrowserSetter);
        setterBuilder.b("contentUrlOptedOutSetting", contentUrlSetting);
        setterBuilder.b("contentVerticalOptedOutSetting", contentVerticalSetting);
        setterBuilder.b("setAppMeasurementConsentConfig", consentConfigSetter);
        setterBuilder.b("setInspectorGesture", inspectorGestureSetter);
        setterBuilder.b("setTestMode", testModeSetter);
        setterBuilder.b("setPrivacyPreservingApiConsent", privacyConsentSetter);
        setterBuilder.b("invokeGetTopicsApiWithRecordObservation", topicsApiInvoker);
        lv8 secondarySetters = setterBuilder.d();
        // The primary and secondary setter tables are combined into signalTableProvider, a direct
        // input of the ads manager.
        this.signalTableProvider = new oz6(primarySetters, secondarySetters, 2);

        // deviceSource and deviceProvider both feed the request handler provider, which also takes
        // the request module and the parent's g and H.
        pk6 deviceSource = new pk6(parentComponent.x0, parentComponent.i, parentComponent.y, 3);
        this.deviceProvider = iv8.b(new oz6(applicationContext, this.clockProvider, 9));
        // The request handler is reused later by the loader, the recursive renderer, the renderer
        // resolver and the renderer chain.
        this.requestHandlerProvider = iv8.b(new b27(requestModule, parentComponent.g, deviceSource, this.deviceProvider, parentComponent.H, 14));
        this.deviceInfoProvider = iv8.b(new gz7(parentComponent.h, parentComponent.Q, 15));
        this.configFactory = new ao7(this.deviceInfoProvider, 16);
        // The renderer module is held through kv8.b and shared by the adapter provider and the
        // monitor provider.
        this.rendererHolder = kv8.b(rendererModule);
        this.adapterProvider = iv8.b(new wz6(this.pipelineProvider, this.rendererHolder, 1));
        // The adapter provider is wrapped by sh7 with different trailing integers: once here for
        // the session cache, and again below for the impression, load, close, adapter-event and
        // secondary listeners.
        this.sessionCacheProvider = iv8.b(new sh7(this.adapterProvider, 8));
        this.lookupProvider = iv8.b(new zb7(applicationContext, 2));
        // Needs networkProvider and lookupProvider assigned first. The bridge cache, bridge events
        // and bridge close listener each wrap it.
        this.bridgeProvider = iv8.b(new pk6(this.networkProvider, parentComponent.o, this.lookupProvider, 2));
        this.bridgeCacheProvider = iv8.b(new sh7(this.bridgeProvider, 14));
        this.queueProvider = new sh7(this.adRequestProvider, 21);
        this.pipeProvider = new mf7(executor, 2);
        this.storeProvider = iv8.b(new qz6(parentComponent.w, context, this.clockProvider, 16));
        this.storeFactory = new ao7(this.storeProvider, 1);
        this.combinedProvider = iv8.b(new m87(this.eventProvider, this.measurementProvider, 19));
        // Start of the signal sources. Many of them pair a source object with the shared executor
        // through gz7, and each gz7 takes its own trailing integer.
        cp7 dispatcherSource = new cp7(parentComponent.V, context, parentComponent.h, parentComponent.P);
        this.dispatcherProvider = new gz7(dispatcherSource, sharedExecutor, 1);
        // defaultSet holds only emptyProvider and is reused by the host defaults and the thread
        // guard.
        ee6 defaultSetBuilder = uv8.a(1, 0);
        defaultSetBuilder.y(emptyProvider);
        uv8 defaultSet = defaultSetBuilder.z();
        gz7 hostDefaults = new gz7(parentComponent.h, defaultSet, 14);
        this.processorProvider = new gz7(hostDefaults, sharedExecutor, 10);
        pk6 validatorSource = new pk6(parentComponent.j, parentComponent.r, parentComponent.W, 4);
        this.validatorProvider = new gz7(validatorSource, sharedExecutor, 2);
        f37 ratingSource = new f37(parentComponent.h, 21);
        this.ratingProvider = new gz7(ratingSource, sharedExecutor, 6);
        iv8 timeSource = parentComponent.Z;
        // timeSource, the parent's Z, is shared by nine sources: the cache, fetcher, updater,
        // publisher, token, coordinator, registry, builder and reporter.
        this.cacheProvider = new fz7(parentComponent.X, parentComponent.Y, timeSource, 1);
        this.fetcherProvider = new u87(parentComponent.a0, parentComponent.b0, timeSource, sharedExecutor, 15);
        this.updaterProvider = new u87(parentComponent.c0, parentComponent.d0, timeSource, sharedExecutor, 17);
        this.binderProvider = new m87(parentComponent.V, sharedExecutor, 25);
        this.publisherProvider = new u87(parentComponent.e0, parentComponent.f0, timeSource, sharedExecutor, 18);
        this.sinkProvider = new m87(parentComponent.g0, sharedExecutor, 24);
        this.tokenProvider = new pk6(parentComponent.i0, timeSource, sharedExecutor, 5);
        v57 observerSource = new v57(parentComponent.s, parentComponent.h, 6);
        this.observerProvider = new gz7(observerSource, sharedExecutor, 12);
        this.listenerFactory = new ao7(sharedExecutor, 10);
        ao7 mapperSource = new ao7(parentComponent.j0, 12);
        this.mapperProvider = new gz7(mapperSource, sharedExecutor, 9);
        this.coordinatorProvider = new u87(parentComponent.k0, parentComponent.l0, timeSource, sharedExecutor, 13);
        f37 sequencerSource = new f37(parentComponent.h, 23);
        this.sequencerProvider = new gz7(sequencerSource, sharedExecutor, 13);
        // filterModule is used only here. It is held through kv8.b and wrapped by w57 before being
        // paired with the shared executor.
        kv8 filterInstance = kv8.b(filterModule);
        w57 filterSource = new w57(filterInstance, 3);
        this.filterProvider = new gz7(filterSource, sharedExecutor, 4);
        qz6 encoderSource = new qz6(parentComponent.t, context, emptyProvider, 20);
        this.encoderProvider = new gz7(encoderSource, sharedExecutor, 5);
        this.batchHolder = new com.google.android.gms.internal.ads.y2(sharedExecutor, 3);
        ao7 decoderSource = new ao7(parentComponent.w, 11);
        this.decoderProvider = new gz7(decoderSource, sharedExecutor, 8);
        k97 parserSource = new k97(context, 5);
        this.parserProvider = new gz7(parserSource, sharedExecutor, 7);
        va7 resolverSource = new va7(context, parentComponent.N);
        this.resolverProvider = new gz7(resolverSource, sharedExecutor, 0);
        this.registryProvider = new bz7(parentComponent.m0, parentComponent.n0, timeSource, 1);
        nz7 scannerSource = new nz7(parentComponent.h, context, parentComponent.k, 2);
        this.scannerProvider = new gz7(scannerSource, sharedExecutor, 11);
        this.builderProvider = new u87(parentComponent.o0, parentComponent.p0, timeSource, sharedExecutor, 14);
        f37 callbackSource = new f37(parentComponent.h, 22);
        this.callbackHolder = new com.google.android.gms.internal.ads.k3(callbackSource, parentComponent.h);
        this.reporterProvider = new u87(parentComponent.r0, parentComponent.s0, timeSource, sharedExecutor, 16);
        f37 writerSource = new f37(parentComponent.h, 18);
        this.writerProvider = new gz7(writerSource, sharedExecutor, 3);
        iv8 contextSource = parentComponent.g;
        y57 configSource = parentComponent.Q;
        // schedulerSource is built from the parent's g and Q plus the context holder, then
        // combined with g again. The resulting schedulerProvider feeds the job factory, the runner
        // factory and several listeners.
        iv8 schedulerSource = iv8.b(new qz6(contextSource, configSource, context, 6));
        this.schedulerProvider = iv8.b(new m87(contextSource, schedulerSource, 6));
        // The job factory over the scheduler provider is passed to both the runner factory and the
        // loader provider.
        this.jobFactory = new ta7(this.schedulerProvider, 16);
        iv8 trackerSource = parentComponent.u0;
        // The runner factory needs jobFactory, schedulerProvider, deviceInfoProvider and
        // networkProvider already assigned. trackerSource also feeds the tracked source below.
        this.runnerFactory = new rl6(parentComponent.h, this.jobFactory, parentComponent.n, this.schedulerProvider, this.deviceInfoProvider, context, this.networkProvider, parentComponent.t0, trackerSource);
        this.helperProvider = new va7(contextSource, context, 1);
        this.threadGuard = new dp7(defaultSet, 1);
        zb7 wrapperSource = new zb7(applicationContext, 0);
        this.wrapperProvider = new vo6(22, wrapperSource);
        this.monitorProvider = new w57(this.rendererHolder, 4);
        oz6 contextConfig = new oz6(context, configSource, 29);
        // The tracked source combines the parent's D and h with the context holder and the
        // tracker, then is paired with the shared executor through m87.
        iv8 trackedSource = iv8.b(new cp7(parentComponent.D, parentComponent.h, context, trackerSource));
        m87 trackedProvider = new m87(trackedSource, sharedExecutor, 21);
        // e67.t is called twice in this block, and its results are kept in separate locals; each
        // result is passed once.
        iv8 parentSource = e67.t(parentComponent);
        this.sourceProvider = iv8.b(new ao7(parentSource, 7));
        iv8 parentInfo = e67.o(parentComponent);
        iv8 secondParentSource = e67.t(parentComponent);
        iv8 lookup = this.lookupProvider;
        // sourceRenderer depends on sourceProvider from the line above and on lookupProvider,
        // which also feeds clockLookup.
        rl6 sourceRenderer = new rl6(parentInfo, emptyProvider, parentComponent.m, this.measurementProvider, context, this.sourceProvider, secondParentSource, parentComponent.p, lookup);
        m87 clockLookup = new m87(this.clockProvider, lookup, 26);
        t57 parentHost = e67.z(parentComponent);
        iv8 parentWorker = e67.w(parentComponent);
        iv8 parentDetails = e67.o(parentComponent);
        ti6 hostDetails = new ti6(parentHost, parentWorker, parentDetails, 1);
        s57 parentSettings = e67.d(parentComponent);
        t57 secondParentHost = e67.z(parentComponent);
        iv8 secondParentDetails = e67.o(parentComponent);
        x57 parentRegistry = e67.r(parentComponent);
        // hostRegistry reads hostProvider, which was assigned earlier in the setter section.
        y77 hostRegistry = new y77(parentSettings, secondParentHost, secondParentDetails, this.hostProvider, context, parentRegistry);

        // All signal sources collected for a request
        ee6 signalSourceBuilder = uv8.a(38, 2);
        signalSourceBuilder.y(this.dispatcherProvider);
        signalSourceBuilder.y(this.processorProvider);
        signalSourceBuilder.y(this.validatorProvider);
        signalSourceBuilder.y(this.ratingProvider);
        signalSourceBuilder.y(this.cacheProvider);
        signalSourceBuilder.y(this.fetcherProvider);
        signalSourceBuilder.y(this.updaterProvider);
        signalSourceBuilder.y(this.binderProvider);
        signalSourceBuilder.y(this.publisherProvider);
        signalSourceBuilder.y(this.sinkProvider);
        signalSourceBuilder.y(this.tokenProvider);
        signalSourceBuilder.y(this.observerProvider);
        signalSourceBuilder.y(this.listenerFactory);
        signalSourceBuilder.y(this.mapperProvider);
        signalSourceBuilder.y(this.coordinatorProvider);
        signalSourceBuilder.y(this.sequencerProvider);
        signalSourceBuilder.y(this.filterProvider);
        signalSourceBuilder.y(this.encoderProvider);
        // batchHolder here and callbackHolder further down are the two entries added with u rather
        // than y.
        signalSourceBuilder.u(this.batchHolder);
        signalSourceBuilder.y(this.decoderProvider);
        signalSourceBuilder.y(this.parserProvider);
        signalSourceBuilder.y(this.resolverProvider);
        signalSourceBuilder.y(this.registryProvider);
        signalSourceBuilder.y(this.scannerProvider);
        signalSourceBuilder.y(this.builderProvider);
        signalSourceBuilder.u(this.callbackHolder);
        signalSourceBuilder.y(this.reporterProvider);
        signalSourceBuilder.y(this.writerProvider);
        signalSourceBuilder.y(this.runnerFactory);
        signalSourceBuilder.y(this.helperProvider);
        signalSourceBuilder.y(this.threadGuard);
        signalSourceBuilder.y(this.wrapperProvider);
        signalSourceBuilder.y(this.monitorProvider);
        signalSourceBuilder.y(contextConfig);
        signalSourceBuilder.y(trackedProvider);
        signalSourceBuilder.y(this.parentComponent.v0);
        signalSourceBuilder.y(sourceRenderer);
        signalSourceBuilder.y(clockLookup);
        signalSourceBuilder.y(hostDetails);
        signalSourceBuilder.y(hostRegistry);
        uv8 signalSources = signalSourceBuilder.z();

        t57 collectorHost = e67.z(parentComponent);
        iv8 collectorExecutor = e67.j(parentComponent);
        // signalCollector bundles the host, the full signal-source set, the config provider and a
        // parent executor; it is one of the request component factory's inputs.
        u87 signalCollector = new u87(collectorHost, signalSources, this.configProvider, collectorExecutor, 19);
        iv8 registrySource = e67.y(parentComponent);
        iv8 registryConfig = e67.f(parentComponent);
        // Needs contextHolder and clockProvider. It feeds the registry entries here and the
        // adapterRegistryListener field at the end.
        this.adapterRegistryProvider = iv8.b(new u87(registrySource, registryConfig, this.contextHolder, this.clockProvider, 3));
        iv8 registryEntries = iv8.b(new com.google.android.gms.internal.ads.y2(this.adapterRegistryProvider, 1));
        ee6 registrySetBuilder = uv8.a(0, 1);
        registrySetBuilder.u(registryEntries);
        uv8 registrySet = registrySetBuilder.z();
        iv8 registryGroup = iv8.b(new cc7(registrySet, 15));
        x57 componentRegistry = e67.r(parentComponent);
        iv8 componentInfo = e67.n(parentComponent);
        s57 componentSettings = e67.d(parentComponent);
        // Collects the event provider, thread helper, combined provider, key provider, signal
        // collector, registry group and lookup provider. It is an input both of the rendered-ad
        // source below and of the ads manager.
        this.requestComponentFactory = new n96(this.eventProvider, componentRegistry, parentComponent.T, this.threadHelper, componentInfo, this.combinedProvider, componentSettings, this.keyProvider, signalCollector, this.contextHolder, registryGroup, this.lookupProvider);
        t57 renderHost = e67.z(parentComponent);
        s57 renderSettings = e67.d(parentComponent);
        b27 renderSource = new b27(renderHost, this.requestComponentFactory, this.clockSourceProvider, this.gateProvider, renderSettings);
        s57 renderedSettings = e67.d(parentComponent);
        // renderedAdProvider feeds renderedAdEvents, which joins the ad listener set, and later
        // the renderedAdListener field through a differently numbered ao7.
        this.renderedAdProvider = iv8.b(new oz6(renderSource, renderedSettings, 26));
        iv8 renderedAdEvents = iv8.b(new ao7(this.renderedAdProvider, 5));

        // Worked count: five y calls (config factory, session cache, bridge cache, store factory,
        // rendered ad events) and two u calls (queue, pipe) match uv8.a(5, 2).
        ee6 listenerSetBuilder = uv8.a(5, 2);
        listenerSetBuilder.y(this.configFactory);
        listenerSetBuilder.y(this.sessionCacheProvider);
        listenerSetBuilder.y(this.bridgeCacheProvider);
        listenerSetBuilder.u(this.queueProvider);
        listenerSetBuilder.u(this.pipeProvider);
        listenerSetBuilder.y(this.storeFactory);
        listenerSetBuilder.y(renderedAdEvents);
        uv8 listenerSet = listenerSetBuilder.z();
        // The ad listener set is paired with the constructor's executor, and the renderer chain
        // uses it.
        this.adListenerSetProvider = iv8.b(new oz6(executor, listenerSet, 12));
        zb7 loaderContext = new zb7(applicationContext, 3);
        iv8 loaderDefaults = iv8.b(c76.a);
        x57 loaderRegistry = e67.r(parentComponent);
        iv8 loaderSource = e67.q(parentComponent);
        iv8 loaderAdapters = e67.y(parentComponent);
        iv8 loaderCache = e67.k(parentComponent);
        // The loader takes the request handler, job factory and measurement provider, a c76
        // default passed through iv8.b, a new loader context and several parent accessors.
        this.loaderProvider = iv8.b(new rl6(this.requestHandlerProvider, loaderRegistry, this.jobFactory, loaderSource, this.measurementProvider, loaderContext, loaderDefaults, loaderAdapters, loaderCache));

        // Renderers for app open ads, keyed by renderer name
        kv8 selfInstance = kv8.a(self);
        iv8 measurement = this.measurementProvider;
        wz6 rtbSource = new wz6(measurement, selfInstance, 3);
        iv8 rtbParentSource = e67.t(parentComponent);
        m87 rtbSourceProvider = new m87(this.sourceProvider, rtbParentSource, 20);
        iv8 events = this.eventProvider;
        iv8 rtbEvents = e67.m(parentComponent);
        // Kept as a field and also registered as the RtbRendererAppOpenInterstitial entry of the
        // renderer map.
        this.rtbRendererFactory = new u87(events, rtbEvents, rtbSource, rtbSourceProvider, 0);
        t57 firstPartyHost = e67.z(parentComponent);
        iv8 firstPartyDetails = e67.o(parentComponent);
        this.firstPartyConfigProvider = iv8.b(new ti6(firstPartyHost, firstPartyDetails, this.configProvider, 0));
        vo6 firstPartyOptions = new vo6(10, parentComponent.F0);
        iv8 firstPartyCache = e67.k(parentComponent);
        x57 firstPartyRegistry = e67.r(parentComponent);
        vo6 firstPartyViews = e67.v(parentComponent);
        iv8 firstPartyLoader = e67.u(parentComponent);
        iv8 firstPartyExecutor = e67.e(parentComponent);
        // The first-party source reads firstPartyConfigProvider, so that provider is assigned a
        // few lines above it.
        iv8 firstPartySource = iv8.b(new rl6(measurement, firstPartyCache, this.firstPartyConfigProvider, firstPartyRegistry, firstPartyViews, this.pipelineProvider, firstPartyOptions, firstPartyLoader, firstPartyExecutor));
        iv8 firstPartyTracker = e67.i(parentComponent);
        x57 firstPartyAdapters = e67.r(parentComponent);
        iv8 firstPartyDisplay = e67.u(parentComponent);
        iv8 firstPartyWorker = e67.j(parentComponent);
        wt7 firstPartyRenderer = new wt7(selfInstance, measurement, firstPartyTracker, firstPartySource, this.contextHolder, firstPartyAdapters, firstPartyDisplay, this.networkProvider, firstPartyWorker);
        zb7 recursiveContext = new zb7(applicationContext, 5);
        mf7 recursiveExecutor = new mf7(executor, 14);
        kv8 recursiveInstance = e67.h(parentComponent);
        // The recursive renderer gets its own context and executor wrappers, plus the request
        // handler and device provider.
        b27 recursiveRenderer = new b27(recursiveInstance, recursiveContext, recursiveExecutor, this.requestHandlerProvider, this.deviceProvider, 13);
        wz6 thirdPartySource = new wz6(measurement, selfInstance, 2);
        iv8 thirdPartyEvents = e67.m(parentComponent);
        u87 thirdPartyRenderer = new u87(events, thirdPartyEvents, parentComponent.z0, thirdPartySource, 11);
        // lv8.a(4) matches the four c calls that follow, each key naming one renderer. The map is
        // then wrapped by vo6 to give rendererSelector.
        el7 rendererBuilder = lv8.a(4);
        rendererBuilder.c("RtbRendererAppOpenInterstitial", this.rtbRendererFactory);
        rendererBuilder.c("FirstPartyRendererAppOpenInterstitial", firstPartyRenderer);
        rendererBuilder.c("RecursiveRendererAppOpenInterstitial", recursiveRenderer);
        rendererBuilder.c("ThirdPartyRendererAppOpenInterstitial", thirdPartyRenderer);
        lv8 rendererMap = rendererBuilder.d();
        iv8 rendererSelector = iv8.b(new vo6(9, rendererMap));
        iv8 selectorDetails = e67.o(parentComponent);
        iv8 requestHandler = this.requestHandlerProvider;
        iv8 loader = this.loaderProvider;
        // The resolver combines the selector with the request handler and the loader. The renderer
        // chain takes both the selector and this resolver.
        ri6 rendererResolver = new ri6(selectorDetails, rendererSelector, requestHandler, loader, 3);
        t57 chainHost = e67.z(parentComponent);
        iv8 chainSource = e67.C(parentComponent);
        iv8 chainDetails = e67.o(parentComponent);
        // Takes twelve inputs, including the ad listener set and the network provider, and is a
        // direct input of the ads manager.
        this.rendererChainFactory = new n96(chainHost, this.eventProvider, requestHandler, this.adListenerSetProvider, loader, chainSource, rendererSelector, chainDetails, this.deviceProvider, this.configProvider, rendererResolver, this.networkProvider);

        s57 schedulerListener = new s57(this.schedulerProvider, 26);
        iv8 adapterListener = iv8.b(new sh7(this.adapterProvider, 10));
        // Two-member set of a scheduler-based and an adapter-based listener, matching uv8.a(2, 0),
        // grouped by cc7 into secondaryListenerProvider.
        ee6 secondaryListenerBuilder = uv8.a(2, 0);
        secondaryListenerBuilder.y(schedulerListener);
        secondaryListenerBuilder.y(adapterListener);
        uv8 secondaryListeners = secondaryListenerBuilder.z();
        this.secondaryListenerProvider = iv8.b(new cc7(secondaryListeners, 14));
        this.optionalInstanceFactory = kv8.b(null);
        t57 mediationHost = e67.z(parentComponent);
        f37 mediationConfig = new f37(mediationHost, 11);
        vo6 mediationOptions = new vo6(20, parentComponent.B0);
        t57 mediationSourceHost = e67.z(parentComponent);
        iv8 mediationTracker = e67.A(parentComponent);
        // mediationSource feeds two places: mediationFactory here and the network source two lines
        // below.
        b27 mediationSource = new b27(mediationSourceHost, parentComponent.A0, mediationOptions, parentComponent.C0, mediationTracker, 7);
        this.mediationFactory = new oz6(mediationConfig, mediationSource, 24);
        ao7 measurementEvents = new ao7(this.measurementProvider, 4);
        oz6 networkSource = new oz6(measurementEvents, mediationSource, 22);
        t57 networkHost = e67.z(parentComponent);
        iv8 networkDetails = e67.o(parentComponent);
        // The network renderer combines the context holder, network source, clock source and
        // config provider. It is the sole value of networkRendererMap.
        y77 networkRenderer = new y77(networkHost, this.contextHolder, networkSource, networkDetails, this.clockSourceProvider, this.configProvider);
        LinkedHashMap networkMap = aa6.b(1);
        networkMap.put("Network", networkRenderer);
        this.networkRendererMap = new mv8(networkMap);

        s57 schedulerEvents = new s57(this.schedulerProvider, 25);
        iv8 adapterEvents = iv8.b(new sh7(this.adapterProvider, 12));
        t57 eventHost = e67.z(parentComponent);
        x57 eventRegistry = e67.r(parentComponent);
        s57 eventSettings = e67.d(parentComponent);
        iv8 eventSource = e67.g(parentComponent);
        iv8 eventTracker = e67.A(parentComponent);
        iv8 hostEvents = iv8.b(new y77(eventHost, this.contextHolder, eventRegistry, eventSettings, eventSource, eventTracker));
        iv8 hostEventJobs = iv8.b(new ta7(hostEvents, 13));
        iv8 parentEventJobs = iv8.b(new ta7(parentComponent.x, 11));
        iv8 bridgeEvents = iv8.b(new sh7(this.bridgeProvider, 13));
        sh7 requestEvents = new sh7(this.adRequestProvider, 24);
        mf7 executorEvents = new mf7(executor, 11);
        ao7 storeEvents = new ao7(this.storeProvider, 0);
        t57 viewHost = e67.z(parentComponent);
        iv8 viewSource = e67.p(parentComponent);
        v57 viewEventSource = new v57(viewHost, viewSource, 4);
        iv8 viewEvents = iv8.b(new vo6(19, viewEventSource));
        t57 workerHost = e67.z(parentComponent);
        iv8 workerSource = e67.j(parentComponent);
        iv8 workerEventSource = iv8.b(new v57(workerHost, workerSource, 3));
        iv8 workerEvents = iv8.b(new ao7(workerEventSource, 2));
        // Worked count: eight y entries and two u entries (request events, executor events) match
        // uv8.a(8, 2). The resulting group is paired with the network renderer map as
        // networkEvents.
        ee6 eventListenerBuilder = uv8.a(8, 2);
        eventListenerBuilder.y(schedulerEvents);
        eventListenerBuilder.y(adapterEvents);
        eventListenerBuilder.y(hostEventJobs);
        eventListenerBuilder.y(parentEventJobs);
        eventListenerBuilder.y(bridgeEvents);
        eventListenerBuilder.u(requestEvents);
        eventListenerBuilder.u(executorEvents);
        eventListenerBuilder.y(storeEvents);
        eventListenerBuilder.y(viewEvents);
        eventListenerBuilder.y(workerEvents);
        uv8 eventListeners = eventListenerBuilder.z();
        cc7 eventListenerGroup = new cc7(eventListeners, 10);
        oz6 networkEvents = new oz6(this.networkRendererMap, eventListenerGroup, 23);
        // Every input named here is assigned above, so this line must stay after all of them.
        this.adsManagerProvider = iv8.b(new ra7(this.requestFactory, this.contextHolder, this.eventProvider, this.signalTableProvider, this.rendererChainFactory, this.secondaryListenerProvider, this.optionalInstanceFactory, this.mediationFactory, this.requestComponentFactory, networkEvents, this.deviceProvider));

        iv8 adRequests = this.adRequestProvider;
        // The listener fields from here on are built after the ads manager and are not among its
        // inputs. Each wraps one shared dependency: ad requests, executor, scheduler, adapters,
        // bridge, registry, rendered ads or context.
        this.requestClickListener = new sh7(adRequests, 22);
        this.defaultClickListener = new wd6(17);
        iv8 scheduler = this.schedulerProvider;
        this.schedulerClickListener = new s57(scheduler, 22);
        this.requestImpressionListener = new sh7(adRequests, 20);
        this.executorImpressionListener = new mf7(executor, 5);
        this.contextImpressionListener = new zb7(applicationContext, 1);
        this.schedulerImpressionListener = new s57(scheduler, 23);
        iv8 adapters = this.adapterProvider;
        this.adapterImpressionListener = iv8.b(new sh7(adapters, 9));
        this.requestLoadListener = new sh7(adRequests, 27);
        this.executorLoadListener = new mf7(executor, 4);
        this.executorFailureListener = new mf7(executor, 10);
        this.schedulerLoadListener = new s57(scheduler, 21);
        this.adapterLoadListener = iv8.b(new sh7(adapters, 7));
        this.requestOpenListener = new sh7(adRequests, 26);
        this.executorOpenListener = new mf7(executor, 1);
        this.defaultOpenListener = new wd6(20);
        this.defaultCloseListener = new wd6(22);
        this.executorCloseListener = new mf7(executor, 13);
        this.schedulerCloseListener = iv8.b(new s57(scheduler, 24));
        this.adapterRegistryListener = iv8.b(new com.google.android.gms.internal.ads.y2(this.adapterRegistryProvider, 0));
        this.adapterCloseListener = iv8.b(new sh7(adapters, 11));
        this.bridgeCloseListener = iv8.b(new sh7(this.bridgeProvider, 15));
        // The only use of the event module argument, paired with the ad request provider.
        this.appEventListener = new sh7(eventModule, adRequests);
        this.executorAppEventListener = new mf7(executor, 6);
        // The other wd6 instances here take an integer; this one is built from the executor.
        this.executorEventSource = new wd6(executor);
        this.renderedAdListener = iv8.b(new ao7(this.renderedAdProvider, 6));
        sh7 requestMetadata = new sh7(adRequests, 25);
        mf7 executorMetadata = new mf7(executor, 12);
        ee6 metadataBuilder = uv8.a(0, 2);
        metadataBuilder.u(requestMetadata);
        metadataBuilder.u(executorMetadata);
        uv8 metadataListeners = metadataBuilder.z();
        // Two u entries grouped by cc7, matching uv8.a(0, 2). A separate executor-based metadata
        // listener is also stored on the next line.
        this.metadataListenerProvider = iv8.b(new cc7(metadataListeners, 13));
        this.executorMetadataListener = new mf7(executor, 0);
        this.defaultMetadataListener = new wd6(23);
        this.executorVideoListener = new mf7(executor, 3);
        mf7 executorVideo = new mf7(executor, 8);
        ee6 videoBuilder = uv8.a(0, 1);
        videoBuilder.u(executorVideo);
        uv8 videoListeners = videoBuilder.z();
        // Single-entry video listener set, matching uv8.a(0, 1), grouped by cc7.
        this.videoListenerProvider = iv8.b(new cc7(videoListeners, 7));
        this.defaultVideoListener = new wd6(21);
        this.defaultRewardListener = new wd6(19);
    }

    /**
     * Delegates to adsManagerProvider.zzb() and casts the result to qa7. The provider is assigned
     * in the constructor, so the call is meaningful only after construction completes.
     */
    @Override
    public final qa7 zzb() {
        return (qa7) adsManagerProvider.zzb();
    }

    /**
     * Reads the o field of the constructor's executor on each call, so it reflects that field's
     * current value.
     */
    @Override
    public final n28 zzf() {
        return executor.o;
    }

    /**
     * Reads b from the application context argument, passes it to ba6.c, and returns the same
     * reference.
     */
    @Override
    public final m48 zzg() {
        m48 instance = applicationContext.b;
        ba6.c(instance);
        return instance;
    }
}
