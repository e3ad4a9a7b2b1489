/*
 * Hands this module's client registrations to caller-supplied sinks and keeps no state of its own.
 * layers pairs each model layer location with a supplier of its layer definition. renderers pairs
 * each entity type with a renderer constructor. The caller decides when each method runs and what
 * its sink does with the pairs.
 */
package com.lanribex.chronocraft.client.entity;

import com.lanribex.chronocraft.entity.ModEntities;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Client registration for this module's model layers and entity renderers.
 */
public final class ShatteredClient {
    /**
     * Only static members exist, so the private constructor keeps the class from being
     * instantiated.
     */
    private ShatteredClient() {
    }

    /** The model layer definitions this module contributes, fed to a registrar. */
    public static void layers(BiConsumer<ModelLayerLocation, Supplier<LayerDefinition>> sink) {
        // The definitions are passed as method references, so no geometry is built until the sink
        // calls each supplier.
        sink.accept(ShatteredRenderers.FLICKERMITE, ShatteredGeometry::flickermite);
        sink.accept(ShatteredRenderers.STUTTERLING, ShatteredGeometry::stutterling);
        sink.accept(ShatteredRenderers.TICKHOUND, ShatteredGeometry::tickhound);
        sink.accept(ShatteredRenderers.SANDWRAITH, ShatteredGeometry::sandwraith);
        // The Sandwraith gets two layers, head and segment. renderers registers only the single
        // SANDWRAITH entity type for it.
        sink.accept(ShatteredRenderers.SANDWRAITH_SEGMENT, ShatteredGeometry::sandwraithSegment);
        sink.accept(ShatteredRenderers.UNWOUND, ShatteredGeometry::unwound);
        sink.accept(ShatteredRenderers.REWOUND, ShatteredGeometry::rewound);
        // The paradox twin has a wide and a slim layer, both built by ParadoxTwinModel rather than
        // ShatteredGeometry.
        sink.accept(ShatteredRenderers.PARADOX_TWIN, ParadoxTwinModel::wide);
        sink.accept(ShatteredRenderers.PARADOX_TWIN_SLIM, ParadoxTwinModel::slim);
        sink.accept(ShatteredRenderers.STILLBORN_TITAN, ShatteredGeometry::stillbornTitan);
        sink.accept(ShatteredRenderers.UNMADE_HOUR, ShatteredGeometry::unmadeHour);
        sink.accept(ShatteredRenderers.UNMADE_SHARD, ShatteredGeometry::unmadeShard);
        sink.accept(ShatteredRenderers.CLOCKMAKER, ShatteredGeometry::clockmaker);
        sink.accept(ShatteredRenderers.PENDULUM, ShatteredGeometry::pendulum);
        // The outer and inner armor layers go to the same sink as the entity layers.
        sink.accept(TimeMasterArmorModels.OUTER, TimeMasterArmorModel::outer);
        sink.accept(TimeMasterArmorModels.INNER, TimeMasterArmorModel::inner);
    }

    /** Receives the entity renderer registrations. */
    public interface RendererSink {
        <E extends Entity> void accept(
                EntityType<? extends E> type,
                EntityRendererProvider<E> provider);
    }

    /**
     * RendererSink.accept is generic per call, so each provider's entity type is tied to its
     * EntityType. A single BiConsumer type could not express that.
     */
    public static void renderers(RendererSink sink) {
        // Constructor references act as EntityRendererProvider instances, so a renderer is only
        // created when the provider is invoked with its context.
        sink.accept(ModEntities.FLICKERMITE, ShatteredRenderers.FlickermiteRenderer::new);
        sink.accept(ModEntities.STUTTERLING, ShatteredRenderers.StutterlingRenderer::new);
        sink.accept(ModEntities.TICKHOUND, ShatteredRenderers.TickhoundRenderer::new);
        sink.accept(ModEntities.SANDWRAITH, ShatteredRenderers.SandwraithRenderer::new);
        sink.accept(ModEntities.UNWOUND, ShatteredRenderers.UnwoundRenderer::new);
        sink.accept(ModEntities.REWOUND, ShatteredRenderers.RewoundRenderer::new);
        sink.accept(ModEntities.PARADOX_TWIN, ShatteredRenderers.ParadoxTwinRenderer::new);
        sink.accept(ModEntities.STILLBORN_TITAN, ShatteredRenderers.StillbornTitanRenderer::new);
        sink.accept(ModEntities.UNMADE_HOUR, ShatteredRenderers.UnmadeHourRenderer::new);
        sink.accept(ModEntities.UNMADE_SHARD, ShatteredRenderers.UnmadeShardRenderer::new);
        sink.accept(ModEntities.CLOCKMAKER, ShatteredRenderers.ClockmakerRenderer::new);
        sink.accept(ModEntities.CLOCKMAKER_ECHO, ShatteredRenderers.ClockmakerEchoRenderer::new);
        sink.accept(ModEntities.VERGE, ShatteredRenderers.VergeRenderer::new);
        sink.accept(ModEntities.PENDULUM, ShatteredRenderers.PendulumRenderer::new);
    }
}
