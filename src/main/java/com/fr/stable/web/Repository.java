package com.fr.stable.web;

/** The web resources and parameters of the request a template is shown for. */
public interface Repository {
}
