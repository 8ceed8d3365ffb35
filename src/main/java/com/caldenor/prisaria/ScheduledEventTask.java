package com.caldenor.prisaria;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.lang.reflect.Field;

/**
 * Critical section run under the scheduler's guard. Kind 5 stores the decorated event and asks the
 * work scheduler for one upload attempt of its transport context.
 */
public final class ScheduledEventTask implements SynchronizationGuard.CriticalSection<Object> {
    public final DefaultScheduler scheduler;
    public final TransportContext transportContext;
    public final EventInternal event;
    public final int kind;

    public ScheduledEventTask(DefaultScheduler scheduler, TransportContext transportContext, EventInternal event, int kind) {
        this.scheduler = scheduler;
        this.transportContext = transportContext;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public Object execute() {
        // The served DefaultScheduler keeps its event store and work scheduler private.
        ((EventStore) field(scheduler, "eventStore")).persist(transportContext, event);
        ((WorkScheduler) field(scheduler, "workScheduler")).schedule(transportContext, 1);
        return null;
    }

    public static Object field(Object owner, String name) {
        try {
            Field field = DefaultScheduler.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
