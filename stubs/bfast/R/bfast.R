# Stand-in for R's bfast package, which no registry here serves. Own code, written from its
# caller forecasting.plotting.BFAST: bfast(Yt, h, season, max.iter, breaks) and plot() of the
# result.

# Splits Yt into a piecewise-linear trend Tt with breaks at least h apart, a seasonal part St and
# a remainder Rt = Yt - Tt - St. The trend (fitted to Yt - St) and the season (fitted to Yt - Tt)
# are fitted in turn, max.iter times. There is no seasonal part when season is "none" or Yt has
# frequency 1.
#   h      minimal segment size between breaks, as a fraction of length(Yt) or as a count
#   breaks maximal number of breaks; NULL lets breakpoints choose by BIC among all it can fit
bfast <- function(Yt, h = 0.15, season = c("dummy", "harmonic", "none"), max.iter = 10,
                  breaks = NULL) {
    season <- match.arg(season)
    Yt <- as.ts(Yt)
    n <- length(Yt)
    f <- frequency(Yt)
    ti <- seq_len(n)

    hasSeason <- season != "none" && f > 1
    if (hasSeason && season == "dummy") {
        S <- model.matrix(~ factor(cycle(Yt)))[, -1, drop = FALSE]
    } else if (hasSeason) {
        k <- seq_len(min(3, floor(f / 2)))
        S <- cbind(cos(2 * pi * outer(ti, k) / f), sin(2 * pi * outer(ti, k) / f))
    }

    St <- rep(0, n)
    Tt <- rep(0, n)
    bp <- NA
    for (i in seq_len(max.iter)) {
        trendData <- data.frame(y = as.numeric(Yt) - St, ti = ti)
        bpFull <- breakpoints(y ~ ti, data = trendData, h = h, breaks = breaks)
        # Both pick the number of breaks, up to breaks, by BIC.
        bp <- breakpoints(bpFull)$breakpoints
        Tt <- as.numeric(fitted(bpFull))

        if (hasSeason) {
            St <- as.numeric(fitted(lm(as.numeric(Yt) - Tt ~ S)))
        }
    }

    asTs <- function(x) ts(x, start = tsp(Yt)[1], frequency = f)
    structure(list(Yt = Yt, Tt = asTs(Tt), St = asTs(St), Rt = asTs(as.numeric(Yt) - Tt - St),
                   breakpoints = bp, season = season, h = h),
              class = "bfast")
}

# Draws four panels: the data, the trend with its breaks as dashed lines, the seasonal part and
# the remainder.
plot.bfast <- function(x, ...) {
    old <- par(mfrow = c(4, 1), mar = c(2, 4, 1, 1))
    on.exit(par(old))
    plot(x$Yt, ylab = "Yt", ...)
    plot(x$Tt, ylab = "Tt", ...)
    if (!is.na(x$breakpoints[1])) {
        abline(v = time(x$Yt)[x$breakpoints], lty = 2, col = "red")
    }
    plot(x$St, ylab = "St", ...)
    plot(x$Rt, ylab = "Rt", ...)
    invisible(x)
}
