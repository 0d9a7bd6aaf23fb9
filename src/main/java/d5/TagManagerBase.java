/*
 * Tag Manager module that fills in hit parameters from its config and keeps the list of container
 * entries on its base hit. createHitBuilder builds a hit from the base hit plus two config values
 * and runs processHit on it. prepareHit then fills only the parameters a hit leaves empty, and
 * adds campaign values only once setUseCampaignData(true) has been called. setResource replaces
 * entries on the base hit, so hits built later carry the new source.
 */
package d5;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.gtm.zzbe;
import com.google.android.gms.internal.gtm.zzbi;
import com.google.android.gms.internal.gtm.zzbv;

import java.util.ListIterator;

import s5.Preconditions;

@com.google.android.gms.common.util.VisibleForTesting
public class TagManagerBase extends ModuleBase<TagManagerBase> {
    public final zzbv config;
    /**
     * False until setUseCampaignData(true), so campaign values are not copied by default.
     */
    public boolean useCampaignData;

    @com.google.android.gms.common.util.VisibleForTesting
    public TagManagerBase(zzbv config) {
        super(config.zzd(), config.zzr());
        this.config = config;
    }

    @Override
    public final void prepareHit(Hit hit) {
        zzbe hitParams = hit.getParams(zzbe.class);
        // Filled only when empty, so a value already set on the hit wins over the config.
        if (TextUtils.isEmpty(hitParams.zze())) {
            hitParams.zzj(this.config.zzi().zzb());
        }

        // Both conditions must hold: campaign use switched on and the hit's own value empty.
        if (this.useCampaignData && TextUtils.isEmpty(hitParams.zzd())) {
            zzbi campaign = this.config.zze();
            hitParams.zzi(campaign.zza());
            hitParams.zzh(campaign.zzb());
        }
    }

    public final Hit createHitBuilder() {
        // Built from the shared baseHit, so entries added by setResource show up in every later
        // hit.
        Hit hitBuilder = new Hit(this.baseHit);
        hitBuilder.add(this.config.zzh().zza());
        hitBuilder.add(this.config.zzk().zza());
        // Runs after both config values are added, so processing sees them.
        this.processHit(hitBuilder);
        return hitBuilder;
    }

    @com.google.android.gms.common.util.VisibleForTesting
    public final zzbv getConfig() {
        return this.config;
    }

    public final void setResource(String resourceName) {
        Preconditions.checkNotEmpty(resourceName);
        Uri uri = ContainerSource.parseUri(resourceName);
        // Walks the live entry list of baseHit, so removals change what later hits are built from.
        ListIterator iterator = this.baseHit.getEntries().listIterator();

        // Drop entries already registered for this URI before adding the new source.
        while (iterator.hasNext()) {
            if (uri.equals(((ContainerEntry) iterator.next()).zzb())) {
                // Removing through the iterator keeps the walk valid; every entry whose URI
                // matches is removed, not only the first.
                iterator.remove();
            }
        }

        // Appended after the removal, so the new source is added once and earlier entries for the
        // URI are gone.
        this.baseHit.getEntries().add(new ContainerSource(this.config, resourceName));
    }

    public final void setUseCampaignData(boolean useCampaignData) {
        this.useCampaignData = useCampaignData;
    }
}
