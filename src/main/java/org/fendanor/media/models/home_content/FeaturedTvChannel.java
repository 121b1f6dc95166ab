package org.fendanor.media.models.home_content;

import org.fendanor.media.network.model.Channel;

/** A featured channel on the home page: the same fields as a live TV Channel. */
public class FeaturedTvChannel extends Channel {
}
